/*
 * Tests Config against a temporary copy of the stub game folder and a config file of its own. It
 * covers rejected folders, the defaults, settings that survive a save and reload, account listing,
 * and a program start in a game folder that has no account folders.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ConfigTest {

    /**
     * nanoTime gives each test instance its own file, so no test reads settings another one saved.
     */
    private final String configFile = new File(System.getProperty("java.io.tmpdir"), "emp-" + System.nanoTime() + ".config").getPath();

    @Test(expected = FileNotFoundException.class)
    public void refusesAFolderWithoutWtfAccount() throws Exception {
        // A new empty temp folder has no WTF/Account, so the constructor must refuse it.
        new Config(configFile, Files.createTempDirectory("nowow").toFile());
    }

    @Test(expected = RegistryException.class)
    public void withoutSettingsFileAndRegistryThrowsRegistryException() throws Exception {
        // The file name is new, so no settings file exists to read from.
        new Config(configFile);
    }

    @Test
    public void settingsSurviveSaveAndReload() throws Exception {
        File wow = TestApp.gameFolder();
        Config conf = new Config(configFile, wow);
        assertEquals("", conf.getLoadfrom());
        // A new config starts with the warning and welcome dialog on, game music mode off and
        // nothing unsaved.
        assertTrue(conf.isShowWarning() && conf.isShowWelcomeDialog() && !conf.isAddGameMusicMode() && conf.isSaved());
        conf.setLoadfrom("ACCOUNT2");
        conf.setSaveto("ACCOUNT1");
        conf.setShowWarning(false);
        conf.setShowWelcomeDialog(false);
        conf.setAddGameMusicMode(true);
        conf.setLastSelectedFolder("/music");
        conf.save();

        // The one-argument constructor takes everything, the game folder included, from the file
        // just saved.
        Config loaded = new Config(configFile);
        assertEquals(wow, loaded.getWoWDir());
        assertEquals("ACCOUNT2", loaded.getLoadfrom());
        assertEquals("ACCOUNT1", loaded.getSaveto());
        assertEquals("/music", loaded.getLastSelectedFolder());
        assertFalse(loaded.isShowWarning() || loaded.isShowWelcomeDialog());
        assertTrue(loaded.isAddGameMusicMode());
        // another folder keeps the other settings
        assertEquals("ACCOUNT2", new Config(configFile, TestApp.gameFolder()).getLoadfrom());

        // Moving the game folder makes the saved wowdir point nowhere, which the reload must
        // reject.
        assertTrue(wow.renameTo(new File(wow.getPath() + "-moved")));
        try {
            new Config(configFile);
            fail("a game folder that no longer exists is an error");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void listsAccountsThrowsWithoutWtfAccountAndStartsWithNone() throws Exception {
        File wow = TestApp.gameFolder();
        Config conf = new Config(configFile, wow);
        // The stub game folder holds exactly these two accounts, listed in this order.
        assertEquals(Arrays.asList("ACCOUNT1", "ACCOUNT2"), conf.getAccunts(wow));
        try {
            conf.getAccunts(Files.createTempDirectory("nowow").toFile());
            fail();
        } catch (FileNotFoundException expected) {
        }

        // a game folder with no account folder yet starts with no account chosen
        for (File account : new File(wow, "WTF/Account").listFiles()) {
            for (File f : account.listFiles()) {
                f.delete();
            }
            account.delete();
        }
        // Each click waits until its button shows, so the warning's Agree is answered before the
        // welcome dialog's Close, and only then is the main window awaited.
        EMPApp.main(new String[] {"wowdir=" + wow.getPath()});
        TestApp.click("Agree");
        TestApp.click("buttonClose");
        TestApp.mainView();
        assertEquals("", EMPApp.getApplication().getConf().getLoadfrom());
    }
}
