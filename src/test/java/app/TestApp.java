/*
 * Test helpers that start the program through its main method on a fresh copy of the stub game
 * folder, then find components by name, class name or button text and click them. Every wait polls
 * with a 20-second limit, so a window that never appears fails the test instead of hanging. Calls
 * that touch Swing components go through the event thread.
 */
package app;

import gui.MainView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program the way its users do, on a copy of the stub game folder, and finds and
 * drives its windows.
 */
public final class TestApp {

    private TestApp() {
    }

    /** A fresh copy of stubs/wow, and a working directory without emp.config. */
    public static File gameFolder() throws IOException {
        // Without emp.config the program starts as on a first run, with its start dialogs.
        new File("emp.config").delete();
        Path target = Files.createTempDirectory("wow");
        // The basedir system property, when set, locates the stubs; otherwise they are looked for
        // two levels up.
        Path source = new File(System.getProperty("basedir", "../.."), "stubs/wow").toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk yields each folder before its contents, so folders exist before their
            // files are copied. The first path, the source root, resolves onto the temp folder
            // itself, which REPLACE_EXISTING allows.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, target.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return target.toFile();
    }

    /** Writes an emp.config that loads the account and shows no start dialogs. */
    public static void writeConfig(File wow, String account) throws IOException {
        // Backslashes are escapes in Properties files, so a Windows path has them doubled to read
        // back unchanged.
        Files.writeString(new File("emp.config").toPath(), "wowdir=" + wow.getPath().replace("\\", "\\\\") + "\nloadfrom=" + account
                + "\nsaveto=all-accounts\nshowWarning=false\nshowWelcomeDialog=false\n");
    }

    /** Starts the program through its main method and waits for the main window. */
    public static MainView start(File wow) throws Exception {
        EMPApp.main(new String[] {"wowdir=" + wow.getPath()});
        return mainView();
    }

    public static MainView mainView() throws Exception {
        // The main window is recognised by its name "mainFrame", and only once it is showing.
        waitFor(() -> Stream.of(Window.getWindows()).anyMatch(w -> "mainFrame".equals(w.getName()) && w.isShowing()));
        return onEdt(() -> (MainView) EMPApp.getApplication().getMainView());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds, then fails with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Runs the call on the event thread; a thread that stays busy fails the test. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        // The task runs later on the event thread; get waits for it and rethrows a failure of the
        // call wrapped in an ExecutionException.
        SwingUtilities.invokeLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /** The component of that name, class name or button text inside a showing window. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(String name) throws InterruptedException {
        Component[] found = new Component[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The assignment inside the condition keeps the match, so the component found in
                // the last poll is the one returned.
                if (w.isShowing() && (found[0] = find(w, name)) != null) {
                    return true;
                }
            }
            return false;
        });
        return (T) found[0];
    }

    private static Component find(Component c, String name) {
        // A component matches by its name, its simple class name or a button's text, checked in
        // that order. The search is depth first, and the first match wins.
        if (name.equals(c.getName()) || name.equals(c.getClass().getSimpleName())
                || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button of that name or text, without waiting for what it opens. */
    public static void click(String name) throws InterruptedException {
        AbstractButton button = find(name);
        // doClick is posted, so a modal dialog it opens does not block the test thread.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** A private field of the main view, such as its table or its playlists. */
    @SuppressWarnings("unchecked")
    public static <T> T field(MainView view, String name) throws Exception {
        // Looks only at fields declared in MainView itself, so the name must be the exact field
        // name.
        Field f = MainView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(view);
    }
}
