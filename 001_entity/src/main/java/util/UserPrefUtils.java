/*
 * Keeps per-company user preferences, such as last-used directories and dates, in a properties
 * file inside a folder named after the current company under the workspace directory.
 * loadPreferences must run first. It sets the shared static paths, clears the in-memory map and
 * reloads it from disk, and every later read and write works on that one shared map. Each setter
 * writes the whole map back to the file, and only when a value actually changed.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Properties;

import log.PrsLogger;

import model.GLB;

public class UserPrefUtils {

	private static PrsLogger logger = PrsLogger.getLogger(UserPrefUtils.class);
	
	/**
	 * Set by loadPreferences. checkPermissions and saveProperties use them, so both depend on that
	 * call having happened first.
	 */
	private static String companyDir;
	private static String prefFilePath;
	/**
	 * One map shared by all callers; it holds only the preferences of the company most recently
	 * loaded.
	 */
	private static Properties prefs = new Properties();

	/**
	 * Creates the company folder if it is missing. Returns false when the folder is not writable,
	 * when an existing preference file cannot be both read and written, or when any I/O step
	 * throws. A missing file counts as allowed, since the first save creates it.
	 */
	public static boolean checkPermissions() {
		try {
			Path companyPath = Paths.get(companyDir);
			Path prefPath = Paths.get(prefFilePath);

			if (Files.notExists(companyPath)) {
				Files.createDirectories(companyPath);
			}

			// Ensure we can write to the directory
			if (!Files.isWritable(companyPath)) {
				return false;
			}

			// If the file exists, check read and write access
			if (Files.exists(prefPath)) {
				if (!Files.isReadable(prefPath) || !Files.isWritable(prefPath)) {
					return false;
				}
			}

			return true;
		} catch (IOException e) {
			return false;
		}
	}

    public static void loadPreferences() {
    	if (GLB.COMPANY == null) {
    		return;
    	}
        // For example, workspace /ws and company name Acme give the folder /ws/Acme and the file
        // /ws/Acme/user_pref_settings.properties.
        companyDir = UserSettings.getInstance().getWorkspaceDir()
        		  + File.separator 
        		  + GLB.COMPANY.getCompanyName();

        prefFilePath = companyDir
                     + File.separator 
                     + "user_pref_settings.properties";

        // Another company's values must neither show here nor be saved into this file. On failure
        // nothing is read, and prefs stay empty.
        prefs.clear();
        if (!checkPermissions()) {
        	logger.warn("Warning: Insufficient permissions to access user preferences settings.");
        	return;
        }
        
        File file = new File(prefFilePath);
        // A missing file is not an error: prefs stay empty until the first save creates the file.
        // A failed read is only logged.
        if (file.exists()) {
            try (InputStream inputStream = new FileInputStream(file)) {
                prefs.load(inputStream);
            } catch (IOException e) {
            	logger.error("Failed to load user preferences:", e);
            }
        }
    }

    /**
     * Rewrites the whole file from prefs with no header comment; errors are logged and not
     * rethrown.
     */
    private static void saveProperties() {
        try (OutputStream outputStream = new FileOutputStream(prefFilePath)) {
            prefs.store(outputStream, null);
        } catch (IOException e) {
        	logger.error("Failed to save user preferences:", e);
        }
    }

    /**
     * Stores the folder of path under key and returns its absolute form, or returns null for a
     * null or empty path or one with no parent. A path that is not an existing directory is
     * treated as a file, so a not-yet-existing /data/out is saved as /data. With
     * createIfNotExisted the folder is created first.
     */
    public static String saveDirectory(final String key, final String path, final boolean createIfNotExisted) {
    	if (path == null || path.isEmpty()) {
    		return null;
    	}
    	File file = new File(path);
        File directory = file.isDirectory() ? file : file.getParentFile();
    	if (directory == null) {
    		return null;
    	}
    	if (createIfNotExisted && !directory.exists()) {
    		directory.mkdirs();
    	}
        String currentPath = directory.getAbsolutePath();
        String lastSavedPath = prefs.getProperty(key);        
        if (!currentPath.equals(lastSavedPath)) {
	        prefs.setProperty(key, currentPath);
	        saveProperties();
        }
        return currentPath;
    }

    /**
     * Returns the stored folder, else defaultPath, and creates it on disk only when
     * createIfNotExisted is true and the result is not null.
     */
    public static String getDirectory(final String key, final String defaultPath, final boolean createIfNotExisted) {
    	String path = prefs.getProperty(key);
    	if (path == null) {
    		path = defaultPath;
    	}
    	if (path == null || !createIfNotExisted) {
    		return path;
    	}
        File dir = new File(path);
        if (!dir.exists()) {
        	dir.mkdirs();
        }
        return path;
    }

    /**
     * Returns whether prefs changed. A null date removes the key and always counts as a change,
     * even when the key was absent; a date whose string equals the stored one counts as no change.
     */
    private static boolean updateDateProperty(final String key, final LocalDate date) {
		if (date == null) {
			prefs.remove(key);
		} else {
			String existingValue = prefs.getProperty(key);
			String newValue = Utils.localDateToString(date);
	        if (existingValue != null && existingValue.equals(newValue)) {
	        	return false;
	        } else {
	        	prefs.setProperty(key, newValue);
	        }
		}
		return true;
    }

    public static void saveDate(final String key, final LocalDate date) {
		if (updateDateProperty(key, date)) {
			saveProperties();
		}
    }
    
    /**
     * Both keys are updated before the check, so neither update is skipped, and at most one file
     * write follows.
     */
    public static void saveDate(final String key1, final String key2, final LocalDate date) {
		boolean updated1 = updateDateProperty(key1, date);
		boolean updated2 = updateDateProperty(key2, date);
		if (updated1 || updated2) {
			saveProperties();
		}
    }

    /**
     * The result is whatever Utils.stringToLocalDate makes of the stored string, including when
     * the key is absent.
     */
    public static LocalDate getDate(final String key) {
    	String dateStr = prefs.getProperty(key);
    	return Utils.stringToLocalDate(dateStr);
    }
    
    public static LocalDate getDate(final String key, final LocalDate defaultDate) {
    	String dateStr = prefs.getProperty(key);
    	LocalDate date = Utils.stringToLocalDate(dateStr);
    	return date == null ? defaultDate : date;
    }
    
    /**
     * Tries key1, then key2, and falls back to defaultDate only when neither yields a date.
     */
    public static LocalDate getDate(final String key1, final String key2, final LocalDate defaultDate) {
    	String dateStr = prefs.getProperty(key1);
    	LocalDate date = Utils.stringToLocalDate(dateStr);
    	if (date != null) {
    		return date;
    	}
    	
    	dateStr = prefs.getProperty(key2);
    	date = Utils.stringToLocalDate(dateStr);
    	return date == null ? defaultDate : date;
    }
        
}
