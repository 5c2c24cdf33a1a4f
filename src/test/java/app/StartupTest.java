/*
 * Drives a first start without emp.config: it picks an account, agrees to the warning and turns
 * the welcome dialog off. It then checks the created folders and files and the saved properties.
 * It then changes settings through the options dialog with OK, and finally checks that Cancel
 * changes neither memory nor the file.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.MainView;

import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class StartupTest {

    private static Properties config() throws Exception {
        Properties p = new Properties();
        // The config is read as a Properties file from the working directory, where the program
        // writes it.
        try (FileReader in = new FileReader("emp.config")) {
            p.load(in);
        }
        return p;
    }

    private static void select(String name, Object item) throws Exception {
        // find waits until the combo box shows, so this works even while the dialog is still
        // opening.
        JComboBox<?> combo = TestApp.find(name);
        TestApp.onEdt(() -> {
            combo.setSelectedItem(item);
            return null;
        });
    }

    @Test
    public void firstStartAsksTheAccountSavesTheConfigAndOptionsChangeIt() throws Exception {
        File wow = TestApp.gameFolder();
        EMPApp.main(new String[] {"wowdir=" + wow.getPath()});
        select("comboAccounts", "ACCOUNT2");
        TestApp.click("buttonOk");
        TestApp.click("Agree");
        AbstractButton showWelcome = TestApp.find("checkShowWelcome");
        TestApp.onEdt(() -> {
            showWelcome.setSelected(false);
            return null;
        });
        TestApp.click("buttonClose");
        MainView view = TestApp.mainView();

        assertTrue(new File(wow, "MyMusic").isDirectory());
        assertTrue(new File("errorlog.txt").exists());
        Properties p = config();
        assertEquals(wow.getPath(), p.getProperty("wowdir"));
        assertEquals("ACCOUNT2", p.getProperty("loadfrom"));
        // Save-to defaults to all accounts even though a single account was chosen to load from.
        assertEquals("all-accounts", p.getProperty("saveto"));
        assertEquals("false", p.getProperty("showWelcomeDialog"));

        AbstractButton options = TestApp.field(view, "jMenuItem1");
        // Opening the options is posted to the event thread, so the test thread never waits for
        // the dialog to close.
        SwingUtilities.invokeLater(options::doClick);
        select("comboSaveto", "ACCOUNT1");
        AbstractButton gameMusic = TestApp.find("checkGameMusic");
        TestApp.onEdt(() -> {
            gameMusic.setSelected(true);
            return null;
        });
        TestApp.click("buttonOk");
        // The config is written after OK is handled on the event thread, so the file is polled
        // until it shows the change.
        TestApp.waitFor(() -> {
            try {
                return "ACCOUNT1".equals(config().getProperty("saveto"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("true", config().getProperty("addGameMusicMode"));
        // Kept so the Cancel step below can be checked byte for byte against this file.
        byte[] saved = Files.readAllBytes(new File("emp.config").toPath());

        SwingUtilities.invokeLater(options::doClick);
        select("comboSaveto", "all-accounts");
        // The dialog window is taken before the click, because find no longer sees it once it
        // closes.
        Window dialog = SwingUtilities.getWindowAncestor(TestApp.find("buttonCancel"));
        TestApp.click("buttonCancel");
        TestApp.waitFor(() -> !dialog.isShowing());
        assertEquals("ACCOUNT1", EMPApp.getApplication().getConf().getSaveto());
        assertEquals(new String(saved), new String(Files.readAllBytes(new File("emp.config").toPath())));
    }
}
