/*
 * Starts the playlist manager as a single-frame Swing application. main attaches a file handler to
 * the "epicmusicplayer" logger and launches the app, and initialize reads the admin= and wowdir=
 * arguments. startup then runs a fixed sequence before showing MainView: it loads or asks for the
 * Config, checks that the WoW folder is writable and, if not, may relaunch the program elevated,
 * creates MyMusic, picks an account, saves the config and asks for the warranty agreement. Fatal
 * steps end the process, most of them through myExit, so each later step can rely on conf being
 * set. The rest of the program reaches conf through getConf.
 */
package app;

import gui.MainView;
import gui.SelectAccountDialog;
import gui.WelcomeBox;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class EMPApp extends SingleFrameApplication {

    private Config conf;
    /**
     * Stays 0 unless an admin= argument sets it; runAsAdmin passes admin=1 to the relaunched copy,
     * which then makes no second relaunch and skips the warranty dialog.
     */
    private int admin;
    private String configFile = "emp.config";
    /**
     * Extra arguments for a relaunch; runAsAdmin sets it and getAppPath may put a -jar part in
     * front of it, so it is rebuilt before each relaunch.
     */
    private String parameter = "";
    /**
     * Folder given by a wowdir= argument; while it is null, Config is built from configFile alone.
     */
    private String wowdir = null;

    // parameters:
    // admin=1 wont run as admin
    @Override
    protected void initialize(String[] args) {

        // Arguments are matched with contains, not by position, and the admin value must be a
        // whole number or Integer.valueOf throws; e.g. "admin=1" gives 1 and "wowdir=D:/Games"
        // gives "D:/Games".
        for (int i = 0; i < args.length; i++) {
            String para = args[i];

            if (para.contains("admin=")) {
                para = para.replaceFirst("admin=", "");
                admin = Integer.valueOf(para);
            }

            if (para.contains("wowdir=")) {
                wowdir = para.replaceFirst("wowdir=", "");
            }


        }

    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        System.out.println("admin=" + admin);

        Logger.getLogger("epicmusicplayer").log(Level.FINEST, "OS: " + System.getProperty("os.version") + " Java version:" + System.getProperty("java.version") + " Java name:" + System.getProperty("java.vm.name"));

        // A RegistryException asks the user for the folder instead; cancelling that choice ends
        // the program without a message.
        try {
            conf = wowdir != null ? new Config(configFile, new File(wowdir)) : new Config(configFile);
        } catch (RegistryException e) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
            if (!selectWoWFolder()) {
                myExit(null);
            }
        } catch (Exception e) {

            // Any other failure is only fatal when a config file already exists, since it then
            // came from reading that file; on a first run with no file the user picks the folder.
            if (new File(configFile).exists()) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, "Error loading config. Please delete the emp.config");
                myExit("Error loading config. Please delete the emp.config");
            } else {
                if (!selectWoWFolder()) {
                    myExit(null);
                }
            }

        }

        // conf is set here, because each failing branch above either filled it through
        // selectWoWFolder or ended the process.
        String path = conf.getWoWDir().getPath();
        Logger.getLogger("epicmusicplayer").log(Level.FINE, "can write to: " + path + " =" + checkWrite(path));


        String apppath = getAppPath();
        Logger.getLogger("epicmusicplayer").log(Level.FINE, "exe path: " + apppath);
        System.out.println("can write to: " + path + " =" + checkWrite(path));
        // Without write access, a first run tries an elevated relaunch unless the VM name contains
        // 64-Bit, in which case it exits with a message; a copy started with an admin value exits
        // at once.
        if (admin == 0 && !checkWrite(path)) {
            try {
                if (System.getProperty("java.vm.name").contains("64-Bit")) {
                    String message = "Cant write to: " + conf.getWoWDir().getPath();
                    Logger.getLogger(EMPApp.class.getName()).log(Level.SEVERE, message);
                    myExit(message);
                } else {
                    runAsAdmin(conf.getWoWDir().getPath());
                }
            } catch (Exception ex1) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex1.getMessage(), ex1);

                String message = "Cant write to: " + conf.getWoWDir().getPath();
                Logger.getLogger(EMPApp.class.getName()).log(Level.SEVERE, message);
                myExit(message);


            }
        } else if (admin != 0 && !checkWrite(path)) {
            String message = "Cant write to: " + conf.getWoWDir().getPath();
            Logger.getLogger(EMPApp.class.getName()).log(Level.SEVERE, message);
            myExit(message);
        }

        // MyMusic is created inside the WoW folder, which the checks above have shown to be
        // writable.
        try {
            File musicdir = createDefaultMusicDir(conf.getWoWDir());
            conf.setMusicDir(musicdir);
        } catch (Exception ex) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
            String message = "Cant create folder \"MyMusic\" at: " + conf.getWoWDir().getPath();
            Logger.getLogger(EMPApp.class.getName()).log(Level.SEVERE, message);
            myExit(message);
        }

        if (conf.getLoadfrom().equals("")) {
            try {
                // Runs only while no account is stored; with no account folder yet, none is chosen.
                conf.setLoadfrom(selectAccount(conf.getAccunts(conf.getWoWDir())));
                conf.setSaveto("all-accounts");
            } catch (FileNotFoundException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
            }
        }


        // Saved before the warranty dialog, so the chosen folder and account are kept even if the
        // user declines it.
        saveConfig(null);

        if (conf.isShowWarning() && admin != 1) {
            // Declining ends the process with status 0, unlike the error exits through myExit,
            // which use status 1.
            if (!showWarrantyMessage()) {
                Logger.getLogger("epicmusicplayer").log(Level.FINE, "accept WarrantyMessage -> user cancel");
                System.exit(0);
            }
        }
        MainView mainview = new MainView(this, getConf());
        // The main view is registered as an exit listener before it is shown, so the framework
        // consults it when the application closes.
        addExitListener(mainview);
        show(mainview);

        if (conf.isShowWelcomeDialog()) {
            WelcomeBox wb = new WelcomeBox(mainview.getFrame(), true, mainview);
            wb.setLocationRelativeTo(mainview.getFrame());
            wb.setVisible(true);
        }

        // Cleared only after the dialog was accepted; the save above has already run, so the
        // change reaches the file only through a later saveConfig.
        conf.setShowWarning(false);

    }

    /**
     * No additional window configuration is done.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of EMPApp
     */
    public static EMPApp getApplication() {
        return Application.getInstance(EMPApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {

        try {

            // errorlog.txt is opened in the working directory and replaced on each run; handler
            // and logger both pass every level, so the FINE and FINEST startup lines are written
            // too.
            FileHandler handler = new FileHandler("errorlog.txt");
            handler.setFormatter(new SimpleFormatter());
            handler.setLevel(Level.ALL);
            handler.setFilter(null);

            Logger logger = Logger.getLogger("epicmusicplayer");
            logger.setLevel(Level.ALL);
            logger.addHandler(handler);

            launch(EMPApp.class, args);

        } catch (Exception ex) {
            // Any exception from setting up the log or from launch is logged and shown before the
            // process exits with status 1.
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
            myExit(ex.getMessage());
        }

    }

    /**
     * Relaunches the program elevated with admin=1 and ends this copy with status 0 when
     * launchElevated reports success. parameter must be set before getAppPath runs, because that
     * call puts the -jar part in front of it when the program is not an .exe.
     */
    public void runAsAdmin(String wowdir) throws Exception {

        if (admin == 1) {
            throw new Exception("Allready running as Admin!");
        } else {
            parameter = "admin=1";
        }

        String apppath = getAppPath();
        Logger.getLogger("epicmusicplayer").log(Level.SEVERE, "Trying to run as Admin. exe path: " + apppath);

        UAC process = new UAC();
        boolean result = process.launchElevated(apppath, parameter);
        Logger.getLogger("epicmusicplayer").log(Level.SEVERE, "Run as Admin result: " + result);

        // A failed or declined relaunch throws, so the caller says that it can't write; else the
        // elevated copy carries on.
        if (!result) {
            throw new Exception("Run as Admin failed");
        }
        System.exit(0);
    }

    /**
     * Probes write access by creating and removing emp_test.txt in path. The file is deleted first
     * because createNewFile returns false when it already exists, which would read as no access;
     * an IOException, such as for a missing folder, also gives false.
     */
    public boolean checkWrite(String path) {
        File testfile = new File(path + "/emp_test.txt");
        testfile.delete();
        try {
            boolean canwrite = testfile.createNewFile();
            testfile.delete();
            return canwrite;
        } catch (IOException ex) {
            Logger.getLogger(EMPApp.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }

    }

    /**
     * Errors are logged and shown as a warning over frame, which may be null, and are not
     * rethrown, so startup goes on after a failed save.
     */
    public void saveConfig(JFrame frame) {

        try {
            conf.save();
        } catch (Exception e) {
            Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(frame, "Error saving the config:" + e.getMessage(), "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns the program to start for a relaunch: the .exe path itself, or "java" with "-jar
     * <path> " put in front of parameter. The leading slash of the code-source path is dropped and
     * %20 becomes a space, e.g. "/C:/My%20Apps/pm.jar" gives "C:/My Apps/pm.jar", so the result is
     * "java" and parameter becomes "-jar C:/My Apps/pm.jar admin=1". Each call prefixes parameter
     * again.
     */
    private String getAppPath() {
        String appPath = this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
        appPath = appPath.substring(1, appPath.length());
        appPath = appPath.replaceAll("%20", " ");

        System.out.println(appPath);
        if (!appPath.endsWith(".exe")) {
            String jar = appPath;
            appPath = "java";
            parameter = "-jar " + jar + " " + parameter;

        }

        return appPath;
    }

    /**
     * Returns wowfolder/MyMusic and creates it when it is absent; mkdir creates only that last
     * level, so wowfolder itself must already exist.
     */
    public File createDefaultMusicDir(File wowfolder) throws Exception {

        File musicdir = new File(wowfolder.getPath() + "/MyMusic");

        if (musicdir.exists()) {
            return musicdir;
        } else if (musicdir.mkdir()) {
            return musicdir;
        } else {
            throw new Exception("Could not create Music Folder at " + musicdir.getPath());
        }
    }

    /**
     * @return the conf
     */
    public Config getConf() {
        return conf;
    }

    private static void myExit(String message) {
        myExit(message, null);
    }

    /**
     * Shows message, if it is not null, as an error dialog over f and then ends the process with
     * status 1; a null message exits without a dialog.
     */
    private static void myExit(String message, JFrame f) {

        if (message != null) {
            JOptionPane.showMessageDialog(f, "Sorry, the following error occured. Please check the errorlog.txt \n" + message, "EpicMusicPlayer Playlist Manager", JOptionPane.ERROR_MESSAGE);
        }
        System.exit(1);
    }

    /**
     * With more than one account the user picks one in a modal dialog; a single account is taken
     * without asking, and an empty list gives "". The list is raw, so its items are cast to
     * String.
     */
    private String selectAccount(List accounts) {

        String selected = "";

        if (accounts.size() > 1) {
            SelectAccountDialog accdialog = new SelectAccountDialog(null, true, accounts);
            accdialog.setVisible(true);
            selected = accdialog.getSelectedAccount();
        } else if (!accounts.isEmpty()) {
            selected = (String) accounts.get(0);
        }

        return selected;
    }

    private boolean showWarrantyMessage() {
        String message = "BECAUSE EPICMUSICPLAYER IS FREE OF CHARGE, THERE IS NO WARRANTY FOR THE PROGRAM.\nTHE ENTIRE RISK AS TO THE QUALITY AND PERFORMANCE OF THE PROGRAM IS WITH YOU.\nSHOULD THE PROGRAM PROVE DEFECTIVE, YOU ASSUME THE COST OF ALL NECESSARY SERVICING, \nREPAIR OR CORRECTION.\n";

        Object[] options = {"Agree", "No way!"};
        // The default button is "No way!"; only "Agree", at index 0 and so equal to YES_OPTION,
        // returns true, while closing the dialog returns CLOSED_OPTION and counts as declining.
        int n = JOptionPane.showOptionDialog(null, message, "EpicMusicPlayer Playlist Manager", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

        if (n == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Shows the folder chooser again until a Config can be built from the chosen folder, reporting
     * the error of each failed try, and stores that Config in conf. Cancelling returns false,
     * which both callers turn into an exit without a message.
     */
    private boolean selectWoWFolder() {
        JOptionPane.showMessageDialog(null, "Sorry, could not find the World of Warcraft folder. \nPlease select the folder where WoW is installed e.g: C:\\Program Files\\World of Warcraft", "EpicMusicPlayer Playlist Manager", JOptionPane.INFORMATION_MESSAGE);


        boolean selectetcorrect = false;
        File wowfolder = null;
        while (!selectetcorrect) {

            JFileChooser jf = new JFileChooser();
            jf.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            int returnVal = jf.showOpenDialog(null);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    wowfolder = jf.getSelectedFile();

                    conf = new Config(configFile, wowfolder);
                    selectetcorrect = true;
                } catch (FileNotFoundException e) {
                    Logger.getLogger("epicmusicplayer").log(Level.INFO, e.getMessage() + " - " + wowfolder.getPath(), e);
                    JOptionPane.showMessageDialog(null, e.getMessage() + ".\n" + "Please select the folder where WoW is installed e.g: C:\\Program Files\\World of Warcraft", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
                    JOptionPane.showMessageDialog(null, ex.getMessage() + ".\n", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                } catch (Exception e) {
                    Logger.getLogger("epicmusicplayer").log(Level.SEVERE, e.getMessage(), e);
                    JOptionPane.showMessageDialog(null, e.getMessage() + ".\n" + "Right click the PlaylistManager.exe and select run as Administrator or change the permissions on the WoW folder.", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                }



            } else {
                JOptionPane.showMessageDialog(null, "Could not create music directory, the program will close.", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies a file, or a folder tree recursively, from strPath to dstPath and creates missing
     * target folders. Each file failure is caught and logged on its own, so the other files are
     * still copied; e.g. a folder holding a.mp3 and sub/b.mp3 copied to D gives D/a.mp3 and
     * D/sub/b.mp3.
     */
    public void copyFiles(String strPath, String dstPath) {


        File src = new File(strPath);
        File dest = new File(dstPath);

        if (src.isDirectory()) {

//if directory not exists, create it
            dest.mkdirs();

//list all the directory contents
            String files[] = src.list();

            for (int i = 0; i < files.length; i++) {
//construct the src and dest file structure
                String dest1 = dest.getAbsolutePath() + File.separator + files[i];
                String src1 = src.getAbsolutePath() + File.separator + files[i];
//recursive copy
                copyFiles(src1, dest1);
            }

        } else {
//if file, then copy it
            try {
                System.out.println("Copying: " + src + " to " + dest);



                // FileOutputStream truncates an existing target, so files already at dest are
                // overwritten. Both channels are closed, also when opening or copying fails.
                try (FileChannel sourceChannel = new FileInputStream(src).getChannel();
                        FileChannel targetChannel = new FileOutputStream(dest).getChannel()) {
                    sourceChannel.transferTo(0, sourceChannel.size(),
                            targetChannel);
                }

            } catch (IOException ex) {
                Logger.getLogger("epicmusicplayer").log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
    }
}
