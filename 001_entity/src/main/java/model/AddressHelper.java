/*
 * Loads a bundled US postal code resource once into a shared static list, then finds codes in it
 * by binary search on the text before each line's first colon.
 */
package model;

import entity.PostalCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import log.PrsLogger;

public class AddressHelper {
private static PrsLogger logger = PrsLogger.getLogger(PostalCode.class);
   
   private static AddressHelper instance;
   private static List<String> postalCodeLines = null;
   
   public static synchronized AddressHelper getInstance() {
      if (instance == null) {
         instance = new AddressHelper();
         instance.loadPostalCodes();
      }
      return instance;
   }
   
   private boolean loadPostalCodes() {
      boolean success = true;
      postalCodeLines = new ArrayList<>();
      String line;
      try (BufferedReader br =
            new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/postalcode/postalcode_US.dat")))) {
         while ((line = br.readLine()) != null) {
            // Drops each line's first three characters and keeps the rest, whose colon-separated
            // fields the lookup reads.
            postalCodeLines.add(line.substring(3));
         }
      } catch (IOException e) {
         logger.error("Exception Caught reading zip code file: {}", e.getMessage());
         success = false;
      }
      
      return success;
   }
   
   public PostalCode findPostalCode(String zipCode) {
      
      // get index of zip code if found otherwise return null for not found
      int zipCodeIdx;
      // The comparator compares only the text before the first colon, so a bare code works as the
      // key. The search depends on the lines being sorted by that text.
      if ((zipCodeIdx = Collections.binarySearch(postalCodeLines, zipCode,
               (zc1, zc2) -> zc1.split(":")[0].compareTo(zc2.split(":")[0]))) < 0) {
         return null;
      }
      String[] tokens = postalCodeLines.get(zipCodeIdx).split(":");
      return new PostalCode(tokens[0], tokens[1], tokens[2]);
   }
}
