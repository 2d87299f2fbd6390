/*
 * Holds application-wide settings, such as the workspace folder, email and an encrypted license,
 * in one lazily created singleton backed by a properties file. On first access, getInstance picks
 * the settings folder and loads the current settings file. When that file is absent, it seeds the
 * map from the prior year's file and writes it out. Setters mark the instance modified, and
 * saveToSettingsFile writes only when that flag is set. Static helpers derive the database folders
 * from WorkspaceDir and list the company databases found there.
 */
package util;

import base.Consts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import log.PrsLogger;

public class UserSettings {
    
    private static PrsLogger logger = PrsLogger.getLogger(UserSettings.class);

    
    /**
     * Default locations under the user's home folder; getInstance may replace all three with paths
     * under ./local.
     */
    private String baseDir = System.getProperty("user.home") + File.separator + ".pr4us";
    private String settingsFilePath = baseDir + File.separator + "prs_settings_2026.properties";
    /**
     * Named with Consts.taxyear minus one, so the previous file can be found when the current one
     * is missing.
     */
    private String priorYearFilePath = baseDir + File.separator + "prs_settings_" + (Consts.taxyear - 1) + ".properties";

    /**
     * Created lazily by getInstance and reused for the rest of the run.
     */
    private static UserSettings instance = null;
    private Properties properties = null;
    /**
     * Set by setters and by a prior-year load; saveToSettingsFile does nothing while it is false.
     */
    private boolean modified = false;

    private UserSettings() {
    }

    public static UserSettings getInstance() {
        if (instance == null) {
        	instance = new UserSettings();
        	instance.modified = false;
        	instance.properties = new Properties();
        	String localPath = "./local" 
			         + File.separator
                     + "prs_settings_2026.properties";
        	File localFile = new File(localPath);
        	// A settings file under ./local overrides the home directory location
        	if (localFile.exists()) {
        		// Only the existence of the file is checked, and all three paths move together, so
        		// the prior-year file is also looked for under ./local.
        		instance.baseDir = "./local";
        		instance.settingsFilePath = instance.baseDir + File.separator + "prs_settings_2026.properties";
        		instance.priorYearFilePath = instance.baseDir + File.separator + "prs_settings_" + (Consts.taxyear - 1) + ".properties";
        	}
        	File _file = new File(instance.settingsFilePath);
            InputStream inputStream = null;
            try {
            	// A directory at the file path is treated like a missing file.
            	if (_file.exists() && !_file.isDirectory()) {
                    logger.info("Loading user settings file: [" + instance.settingsFilePath + "]....");
            		inputStream = new FileInputStream(instance.settingsFilePath);
                    instance.properties.load(inputStream);
                } else {
                	// With no current file, the folder is created, prior-year values are copied in
                	// and the result is written at once. If there is no prior-year file either,
                	// modified stays false and nothing is written.
                	File parentDir = _file.getParentFile();
                	if (!parentDir.exists()) {
                		parentDir.mkdirs();
                	}
                	instance.loadPriorYearSettings();
                	instance.saveToSettingsFile();
                }
            } catch (IOException ex) {
                // Load failures are only logged, leaving an instance whose properties may be empty
                // or partly loaded.
                logger.error("failed to load properties file: {}", ex.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        logger.error("error closing the properties file: {}", ex.getMessage());
                    }
                }
            }
        }
        return instance;
    }
    
	/**
	 * True only when baseDir exists and is a directory.
	 */
	public boolean isSettingsDirExist() {
		File _file = new File(baseDir);
		if (!_file.exists() || !_file.isDirectory()) {
			return false;
		}
		return true;
	}

	/**
	 * Copies every prior-year entry into properties, then blanks License so a license is not
	 * carried over. setLicense also marks the map modified, so the caller's save writes it out.
	 */
	private void loadPriorYearSettings() {
        InputStream inputStream = null;
    	File _file = new File(priorYearFilePath);
        try {
        	if (_file.exists() && !_file.isDirectory()) {
        		logger.info("Loading user settings file: [" + this.priorYearFilePath + "]....");
                inputStream = new FileInputStream(_file);
                this.properties.load(inputStream);
                this.modified = true;
                this.setLicense("");
            }
        } catch (IOException ex) {
            logger.error("failed to load prior year properties file: {}", ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    logger.error("error closing the properties file: {}", ex.getMessage());
                }
            }
        }
	}
	
    /**
     * Writes the whole map without a header comment. modified is not reset afterwards, so later
     * calls write again.
     */
    public void saveToSettingsFile() {
    	if (!this.modified) {
    		return;
    	}
        OutputStream output = null;
        try {
        	output = new FileOutputStream(this.settingsFilePath);
            properties.store(output, null);
            logger.info("settings saved to file: {}", this.settingsFilePath);
        } catch (IOException e) {
            logger.error("error writing to properties file: {}", e.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    logger.error("error closing properties file: {}", e.getMessage());
                }
            }
        }
    }
    
    /**
     * Built by appending PSDB and a fixed subfolder to WorkspaceDir; getPriorYearDbDir appends
     * Consts.taxyear minus one instead.
     */
    public String getDbDir() {
    	return this.properties.getProperty("WorkspaceDir") + File.separator + "PSDB" + File.separator + "2026";
    }
    
    public String getPriorYearDbDir() {
    	return this.properties.getProperty("WorkspaceDir") + File.separator + "PSDB" + File.separator + (Consts.taxyear - 1);
    }
    
    public String getWorkspaceDir() {
    	return this.properties.getProperty("WorkspaceDir");
    }
    
    public void setWorkspaceDir(String dirName) {
    	this.properties.setProperty("WorkspaceDir", dirName);
    	this.modified = true;
    }
    
    /**
     * Returns the decrypted License, or null when it is empty, decrypts to empty, or is not
     * exactly 6 or 10 characters long.
     */
    public String getLicense() {
    	String _value = this.properties.getProperty("License");
    	if (Utils.isEmpty(_value)) {
    		return null;
    	}
    	_value = SecurityUtil.decrypt(_value);
    	if (Utils.isEmpty(_value)) {
    		return null;
    	} else if (_value.length() != 6 && _value.length() != 10) {
    		return null;
    	}
    	return _value;
    }
    
    /**
     * A null or empty license is stored as an empty string rather than removed; in both cases
     * modified is set.
     */
    public void setLicense(String license) {
    	this.modified = true;
    	if (!Utils.isEmpty(license)) {
    		license = SecurityUtil.encrypt(license);
    		this.properties.setProperty("License", license);
    	} else {
    		this.properties.setProperty("License", "");
    	}
    	logger.debug("encrypted license updated");
    }
    
    public String getEmail() {
    	return this.properties.getProperty("Email");
    }
    
    public void setEmail(final String emailStr) {
    	this.modified = true;
    	this.properties.setProperty("Email", emailStr);
    }
 
    /**
     * True only when the computed database folder exists and is a directory.
     */
    public boolean isDbDirValid() {
    	String dbDir = this.getDbDir();
    	if (dbDir == null || dbDir.isEmpty()) return false;
    	File _file = new File(dbDir);
    	if (!_file.exists() || !_file.isDirectory()) return false;
        return true;
    }
    
    /**
     * Lists the database folder without recursion. It keeps the base names of regular entries
     * whose extension is PSDB in any letter case and skips names starting with starter, also in
     * any case. If listing throws, the error is logged and the list built so far is returned,
     * empty when the folder is missing. Order follows Files.list, which is not sorted.
     */
    public static List<String> loadCompanyList() {
        List<String> companyList = new ArrayList<>();      
	    String dbPath = UserSettings.getInstance().getDbDir();
	    Path nb = Paths.get(dbPath);
	    try (java.util.stream.Stream<Path> files = Files.list(nb)) {
	    	files.forEach((path) -> {
	    		logger.debug("reading file path: " + path);
	    		if (path.toFile().isDirectory()) {
	    			logger.info("skipping a directory: " + path);
	                return;
	    		}
	    		String ext = Utils.getFileNameExt(path.toString());
	    		if (!"PSDB".equalsIgnoreCase(ext)) {
	                return;
	    		}
	    		String name = Utils.getFileNameBase(path.toString());
	    		if (name == null || name.toLowerCase().startsWith("starter")) {
	    			return;
	    		}
	    		logger.info("adding company name: " + name);
	        	companyList.add(Utils.getFileNameBase(path.toString()));
	        }
	    	);
	    }
	    catch (IOException e) {
	    	logger.error("Error read files: {}", e.getMessage());
	    }
        return companyList;
    }
    
    /**
     * Applies the same filter as loadCompanyList to the prior-year folder; a missing folder
     * returns an empty list before listing is tried.
     */
    public static List<String> loadPriorYearCompanyList() {
        List<String> companyList = new ArrayList<>(); 
	    try {
		    Path nb = Paths.get(UserSettings.getInstance().getPriorYearDbDir());
		    if (nb == null || nb.toFile() == null || !nb.toFile().isDirectory()) {
		    	return companyList;
		    }
	    	try (java.util.stream.Stream<Path> files = Files.list(nb)) {
	    	files.forEach((path) -> {
	    		logger.debug("reading file path: " + path);
	    		if (path.toFile().isDirectory()) {
	    			logger.info("skipping a directory: " + path);
	                return;
	    		}
	    		String ext = Utils.getFileNameExt(path.toString());
	    		if (!"PSDB".equalsIgnoreCase(ext)) {
	                return;
	    		}
	    		String name = Utils.getFileNameBase(path.toString());
	    		if (name == null || name.toLowerCase().startsWith("starter")) {
	    			return;
	    		}
	    		logger.info("adding company name: " + name);
	        	companyList.add(Utils.getFileNameBase(path.toString()));
	        }
	    	);
	    	}
	    }
	    catch (IOException e) {
	    	logger.error("Error read files: {}", e.getMessage());
	    }        
        return companyList;
    }
    
	public String getProperty(final String key) {
		return this.properties.getProperty(key);
	}
	
	/**
	 * Compares null-safely and marks modified only when the value differs, so setting an unchanged
	 * value leads to no save.
	 */
	public void setProperty(final String key, final String value) {
		if (!Objects.equals(value, this.properties.getProperty(key))) {
			this.modified = true;
			this.properties.setProperty(key, value);
		}
	}
	
}
