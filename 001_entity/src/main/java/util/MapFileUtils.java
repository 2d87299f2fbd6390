/*
 * Writes an integer-to-integer map as one "key,value" line per entry and reads such a file back
 * into a map. I/O failures are logged rather than thrown: saving stops, and loading returns null.
 */
package util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Collectors;

import log.PrsLogger;

public class MapFileUtils {
	private static PrsLogger logger = PrsLogger.getLogger(MapFileUtils.class);

	public static void saveMapToFile(Map<Integer, Integer> map, String filePath) {
		// The file is created or overwritten, with lines in the map's iteration order.
		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(filePath))) {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				writer.write(entry.getKey() + "," + entry.getValue());
				writer.newLine();
			}

		} catch (IOException e) {
			logger.error("Error saving map to file:[" + filePath + "]", e.getMessage());	
		}
	}

	public static Map<Integer, Integer> loadMapFromFile(String filePath) {
		try (BufferedReader reader = Files.newBufferedReader(Paths.get(filePath))) {
			// Lines without a comma are skipped and fields past the second are ignored, so " 3 , 7
			// ,x" yields 3 -> 7. A non-numeric field or a repeated key throws from parseInt or
			// toMap, and neither is caught here.
			return reader.lines().filter(line -> line.contains(",")).map(line -> line.split(","))
					.collect(Collectors.toMap(parts -> Integer.parseInt(parts[0].trim()), // key
							parts -> Integer.parseInt(parts[1].trim()) // value
			));
		} catch (IOException e) {
			logger.warn("Error reading map from file:[" + filePath + "]", e.getMessage());	
		}
		return null;
	}
}
