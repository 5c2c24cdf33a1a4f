/*
 * Holds the program's settings in memory and moves them to and from a Java properties file. A
 * constructor either loads that file or, on a first run, asks the Windows registry through the reg
 * command for the game's install path; either way a usable game folder is set before the object is
 * returned. Setters only change fields, so a change reaches disk only when save is called, which
 * rewrites the whole file from the current fields. getAccunts lists the account folders under any
 * game folder, for the dialogs that offer account choices.
 */
package app;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The program's settings, kept as key=value lines in the config file.
 */
public class Config {

    /**
     * Tried in order; the first is where 32-bit programs are registered on 64-bit Windows, the
     * second is the plain key.
     */
    private static final String[] REGISTRY_KEYS = {
        "HKLM\\SOFTWARE\\Wow6432Node\\Blizzard Entertainment\\World of Warcraft",
        "HKLM\\SOFTWARE\\Blizzard Entertainment\\World of Warcraft"};
    /**
     * The saveto value that writes the playlists to every account.
     */
    public static final String ALL_ACCOUNTS = "all-accounts";
    /**
     * Path of the properties file; load reads it and save overwrites this same file.
     */
    private String configFile;
    private File wowDir;
    private File musicDir;
    /**
     * Account name the playlists are read from; empty until set, and load keeps this empty default
     * when the key is absent.
     */
    private String loadfrom = "";
    private String saveto = ALL_ACCOUNTS;
    private String lastSelectedFolder;
    private boolean showWarning = true;
    private boolean showWelcomeDialog = true;
    private boolean addGameMusicMode = false;
    /**
     * Starts true and only changes through setSaved; neither load nor save touches it.
     */
    private boolean saved = true;

    /**
     * Loads the config file; without one the game folder is read from the registry.
     */
    public Config(String configFile) throws IOException, RegistryException {
        this.configFile = configFile;
        // With a config file, the stored folder is only checked to be a directory, not checked for
        // WTF/Account as in the other branches.
        if (new File(configFile).exists()) {
            load();
            if (!wowDir.isDirectory()) {
                throw new FileNotFoundException("The WoW folder " + wowDir.getPath() + " does not exist");
            }
        } else {
            // First run: nothing is loaded, so every other setting keeps its field default until
            // save writes the file.
            wowDir = checkWoWDir(new File(readRegistry()));
        }
    }

    /**
     * Uses the given game folder and keeps the other settings of an existing config file.
     */
    public Config(String configFile, File wowFolder) throws IOException {
        this.configFile = configFile;
        if (new File(configFile).exists()) {
            // Loading first and then overwriting wowDir lets the given folder win over the stored
            // one, while loadfrom, saveto and the flags survive.
            load();
        }
        wowDir = checkWoWDir(wowFolder);
    }

    /**
     * Accepts a game folder only if it holds WTF/Account as a directory, and returns it unchanged
     * so callers can assign in one step.
     */
    private static File checkWoWDir(File folder) throws FileNotFoundException {
        if (!new File(folder, "WTF/Account").isDirectory()) {
            throw new FileNotFoundException("No WTF/Account folder found in " + folder.getPath());
        }
        return folder;
    }

    private static String readRegistry() throws RegistryException {
        for (String key : REGISTRY_KEYS) {
            try {
                // When a key is missing, nothing matching reaches standard output and the loop
                // falls through to the next key; only a failure to start or read from the process
                // aborts the search.
                Process process = new ProcessBuilder("reg", "query", key, "/v", "InstallPath").start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.contains("InstallPath") && line.contains("REG_SZ")) {
                        // 6 is the length of "REG_SZ", so the rest of the line is the value: "
                        // InstallPath    REG_SZ    D:\Games\WoW" gives "D:\Games\WoW" after trim.
                        return line.substring(line.indexOf("REG_SZ") + 6).trim();
                    }
                }
            } catch (IOException e) {
                throw new RegistryException("Could not read the registry: " + e.getMessage(), e);
            }
        }
        // Reached only after both keys produced no InstallPath line.
        throw new RegistryException("World of Warcraft InstallPath not found in the registry");
    }

    private void load() throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(configFile);
        try {
            // Properties unescapes backslashes on load, matching the escaping that store applies,
            // so Windows paths survive a save and load round trip.
            p.load(in);
        } finally {
            in.close();
        }
        wowDir = new File(p.getProperty("wowdir"));
        if (p.getProperty("musicdir") != null) {
            musicDir = new File(p.getProperty("musicdir"));
        }
        // Absent keys keep the current field values, which at this point are still the field
        // defaults.
        loadfrom = p.getProperty("loadfrom", loadfrom);
        saveto = p.getProperty("saveto", saveto);
        lastSelectedFolder = p.getProperty("lastSelectedFolder");
        // parseBoolean gives true only for "true" in any letter case, so a stored "yes" turns the
        // warning off, while a missing key keeps it on.
        showWarning = Boolean.parseBoolean(p.getProperty("showWarning", "true"));
        showWelcomeDialog = Boolean.parseBoolean(p.getProperty("showWelcomeDialog", "true"));
        addGameMusicMode = Boolean.parseBoolean(p.getProperty("addGameMusicMode", "false"));
    }

    public void save() throws IOException {
        Properties p = new Properties();
        // Every call writes a complete file from the fields; any key not set here is lost from the
        // file.
        p.setProperty("wowdir", wowDir.getPath());
        // Null folders and names are left out, so load reads them back as null.
        if (musicDir != null) {
            p.setProperty("musicdir", musicDir.getPath());
        }
        p.setProperty("loadfrom", loadfrom);
        p.setProperty("saveto", saveto);
        if (lastSelectedFolder != null) {
            p.setProperty("lastSelectedFolder", lastSelectedFolder);
        }
        p.setProperty("showWarning", String.valueOf(showWarning));
        p.setProperty("showWelcomeDialog", String.valueOf(showWelcomeDialog));
        p.setProperty("addGameMusicMode", String.valueOf(addGameMusicMode));
        OutputStream out = new FileOutputStream(configFile);
        try {
            // store writes the comment and a timestamp line above the keys.
            p.store(out, "Playlist Manager");
        } finally {
            out.close();
        }
    }

    /**
     * @return the names of the account folders under WTF/Account
     */
    public ArrayList<String> getAccunts(File wowFolder) throws FileNotFoundException {
        // listFiles returns null when the folder does not exist or can not be read; that case is
        // reported the same way as in checkWoWDir.
        File[] folders = new File(wowFolder, "WTF/Account").listFiles(File::isDirectory);
        if (folders == null) {
            throw new FileNotFoundException("No WTF/Account folder found in " + wowFolder.getPath());
        }
        ArrayList<String> accounts = new ArrayList<String>();
        for (File folder : folders) {
            accounts.add(folder.getName());
        }
        // Natural String order is case-sensitive: "Zed" sorts before "alice".
        accounts.sort(null);
        return accounts;
    }

    public File getWoWDir() {
        return wowDir;
    }

    public File getMusicDir() {
        return musicDir;
    }

    public void setMusicDir(File musicDir) {
        this.musicDir = musicDir;
    }

    public String getLoadfrom() {
        return loadfrom;
    }

    public void setLoadfrom(String loadfrom) {
        this.loadfrom = loadfrom;
    }

    public String getSaveto() {
        return saveto;
    }

    public void setSaveto(String saveto) {
        this.saveto = saveto;
    }

    public String getLastSelectedFolder() {
        return lastSelectedFolder;
    }

    public void setLastSelectedFolder(String lastSelectedFolder) {
        this.lastSelectedFolder = lastSelectedFolder;
    }

    public boolean isShowWarning() {
        return showWarning;
    }

    public void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    public boolean isShowWelcomeDialog() {
        return showWelcomeDialog;
    }

    public void setShowWelcomeDialog(boolean showWelcomeDialog) {
        this.showWelcomeDialog = showWelcomeDialog;
    }

    public boolean isAddGameMusicMode() {
        return addGameMusicMode;
    }

    public void setAddGameMusicMode(boolean addGameMusicMode) {
        this.addGameMusicMode = addGameMusicMode;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }
}
