/*
 * Drives the sign-on window end to end with JUnit 4, clicking its real buttons and reading the
 * same registry key it writes. A PKCS#12 key database is built once with the JDK's keytool. The
 * stored context is deleted before each test and every window is disposed after it, so each test
 * starts from main with no context and no leftover dialogs. Helpers find the first visible window
 * of a type, which is how a test tells whether a click opened the certificate dialog or an error
 * dialog.
 */
package slogin.base;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SLoginTest {

    /**
     * Uses the default locale, like the bundle SLogin loads, so the expected texts match.
     */
    private static java.util.ResourceBundle res = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle");
    private static File dir = new File("target/kdb");
    private static String kdb = new File(dir, "test.p12").getAbsolutePath();

    // A PKCS#12 key database with one key pair, "mykey", and one trusted certificate, "trustedca"
    @BeforeClass
    public static void makeKeyDatabase() throws Exception {
        // Old stores are deleted first because keytool refuses to generate a key under an alias
        // that already exists, which would make a rerun fail.
        dir.mkdirs();
        new File(dir, "ca.p12").delete();
        new File(kdb).delete();
        // The CA certificate is exported and imported into test.p12 as a trusted entry, so the
        // database holds one key entry and one certificate-only entry; the sign-on test expects
        // only the key entry to be listed.
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "EC", "-dname", "CN=CA", "-keystore", "ca.p12");
        keytool("-exportcert", "-alias", "ca", "-file", "ca.cer", "-keystore", "ca.p12");
        keytool("-genkeypair", "-alias", "mykey", "-keyalg", "EC", "-dname", "CN=Me", "-keystore", "test.p12");
        keytool("-importcert", "-noprompt", "-alias", "trustedca", "-file", "ca.cer", "-keystore", "test.p12");
    }

    /**
     * Every call gets the same store type and the store password that the sign-on tests type. It
     * runs in target/kdb so the relative file names land there, and setup fails unless keytool
     * exits with 0.
     */
    private static void keytool(String... args) throws Exception {
        java.util.List<String> command = new java.util.ArrayList<String>(java.util.List.of(
            System.getProperty("java.home") + "/bin/keytool", "-storetype", "PKCS12", "-storepass", "secret123"));
        command.addAll(java.util.List.of(args));
        assertEquals(0, new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor());
    }

    @Before
    public void clearRegistry() {
        // Removes any stored context, so start() finds none unless a test stores one first.
        Win32Registry.deleteKey(SLogin.REG_KEY, SLogin.REG_CONTEXT);
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Returns null when no window of the type is visible, which signOn uses to report that no
     * certificate dialog opened.
     */
    private static <T extends Window> T shown(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isVisible()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /**
     * Goes through main, so each test also runs the start-up expiry check.
     */
    private static SLogin start() {
        SLogin.main(new String[0]);
        return shown(SLogin.class);
    }

    // The message of the error dialog on screen, which is then closed
    private static String errorMessage() {
        ErrorDialog ed = shown(ErrorDialog.class);
        assertNotNull("no error dialog", ed);
        ed.dispose();
        // The dialog is disposed before reading, so a later lookup cannot find it again; its text
        // is the first element of the option pane's message array, read as a label.
        return ((JLabel) ((Object[]) ed.optionPane.getMessage())[0]).getText();
    }

    private static SPersonalCertGUI signOn(SLogin sl, String fileName, String password) {
        sl.getKeyDatabaseTextField().setText(fileName);
        sl.getPasswordField().setText(password);
        // doClick runs the sign-on handler on the calling thread before returning, so the lookup
        // below sees any window the handler opened.
        sl.getSLoginButtonPanel1().getSignOnButton().doClick();
        return shown(SPersonalCertGUI.class);
    }

    /**
     * Writes only the label and expiry, the two values the expiry check reads.
     */
    private static void storeContext(long expiryTime) {
        Win32Registry.addKey(SLogin.REG_CONTEXT_KEY);
        Win32Registry.setStringData(SLogin.REG_CONTEXT_KEY, SLogin.REG_LABEL, "mykey");
        Win32Registry.setStringData(SLogin.REG_CONTEXT_KEY, SLogin.REG_EXPIRY_TIME, Long.toString(expiryTime));
    }

    /**
     * Whole epoch seconds, the same unit SLogin stores.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    @Test
    public void startOpensLoginWindowWithLabelledButtons() {
        SLogin sl = start();
        assertEquals(res.getString("ACMELogin_title"), sl.getTitle());
        SLoginButtonPanel buttons = sl.getSLoginButtonPanel1();
        assertEquals("Sign On", buttons.getSignOnButton().getText());
        assertEquals("Sign Off", buttons.getSignOffButton().getText());
        assertEquals("Exit", buttons.getExitButton().getText());
        assertEquals("Help", buttons.getHelpButton().getText());
    }

    @Test(timeout = 30000)
    public void browsePutsChosenFileInKeyDatabaseField() throws Exception {
        SLogin sl = start();
        for (boolean approve : new boolean[] { false, true }) {
            // The click is queued because showOpenDialog blocks until the chooser closes, and the
            // loop waits for the chooser to appear. Cancel runs first, so the field must still be
            // empty; approve must then set it to the database path.
            SwingUtilities.invokeLater(() -> sl.getBrowseButton().doClick());
            while (!sl.getBrowseFileChooser().isShowing()) {
                Thread.sleep(50);
            }
            SwingUtilities.invokeAndWait(() -> {
                sl.getBrowseFileChooser().setSelectedFile(new File(kdb));
                if (approve) {
                    sl.getBrowseFileChooser().approveSelection();
                } else {
                    sl.getBrowseFileChooser().cancelSelection();
                }
            });
            // An empty task queued after the chooser closes runs only after the click handler has
            // returned and set the field.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(approve ? kdb : "", sl.getKeyDatabaseTextField().getText());
        }
    }

    @Test
    public void helpShowsMainHelp() {
        SLogin sl = start();
        sl.getSLoginButtonPanel1().getHelpButton().doClick();
        assertTrue(sl.hlp.isVisible());
        assertEquals(res.getString("main_help_title"), sl.hlp.getTitle());
    }

    /**
     * Entry point for the child JVM in exitEndsProgram: starts the window and presses Exit.
     */
    public static void main(String[] args) {
        start().getSLoginButtonPanel1().getExitButton().doClick();
    }

    @Test
    public void exitEndsProgram() throws Exception {
        // Runs in a separate JVM because System.exit would end the test runner; the library path
        // and class path are passed on so the child loads the same classes and native libraries.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
            SLoginTest.class.getName()).inheritIO().start();
        try {
            assertTrue("still running", p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            // Kills the child if it is still running after a failed wait.
            p.destroyForcibly();
        }
    }

    @Test
    public void signOnErrorsOpenNoDialog() {
        SLogin sl = start();
        // Three rejections in the order the handler checks them: empty password, missing file,
        // wrong password; none of them opens the certificate dialog.
        assertNull(signOn(sl, kdb, ""));
        assertEquals(res.getString("error_in_entry_text"), errorMessage());
        assertNull(signOn(sl, kdb + ".missing", "secret123"));
        assertEquals(res.getString("File_not_found_error"), errorMessage());
        assertNull(signOn(sl, kdb, "wrong"));
        assertEquals(res.getString("kdb_or_password_incorrect_text"), errorMessage());
    }

    @Test
    public void signOnListsPersonalCertsAndOkStoresContext() {
        SLogin sl = start();
        SPersonalCertGUI pcg = signOn(sl, kdb, "secret123");
        assertEquals(1, pcg.getPersonalCertComboBox().getItemCount());
        assertEquals("mykey", pcg.getPersonalCertComboBox().getItemAt(0));
        // 360 is the TTL the dialog starts with. Entering 600 lets the stored expiry be checked as
        // now plus 600 seconds, allowing 2 seconds for the clock to tick during the test.
        assertEquals("360", pcg.getTTLTextField().getText());
        pcg.getTTLTextField().setText("600");
        pcg.getDialogButtonPanel1().getOKButton().doClick();
        assertEquals("mykey", Win32Registry.getStringData(SLogin.REG_CONTEXT_KEY, SLogin.REG_LABEL));
        assertEquals(kdb, Win32Registry.getStringData(SLogin.REG_CONTEXT_KEY, SLogin.REG_KDB_FILE));
        long expiryTime = Long.parseLong(Win32Registry.getStringData(SLogin.REG_CONTEXT_KEY, SLogin.REG_EXPIRY_TIME));
        assertTrue(Math.abs(now() + 600 - expiryTime) <= 2);
        assertEquals("mykey is currently signed on.", sl.getLoginText2().getText());
    }

    @Test
    public void badTtlOrCancelStoresNothing() {
        SLogin sl = start();
        SPersonalCertGUI pcg = signOn(sl, kdb, "secret123");
        // Empty, non-numeric and zero TTLs each show the TTL error and store nothing.
        for (String ttl : new String[] { "", "abc", "0" }) {
            pcg.getTTLTextField().setText(ttl);
            pcg.getDialogButtonPanel1().getOKButton().doClick();
            assertEquals(res.getString("ttl_value_text"), errorMessage());
        }
        // The dialog's Help reuses the frame's hlp dialog, whose title then changes.
        pcg.getDialogButtonPanel1().getHelpButton().doClick();
        assertEquals(res.getString("pc_help_title"), sl.hlp.getTitle());
        pcg.getDialogButtonPanel1().getCancelButton().doClick();
        assertFalse(pcg.isVisible());
        assertFalse(Win32Registry.doesKeyExist(SLogin.REG_CONTEXT_KEY));
    }

    @Test
    public void signOffRemovesContext() {
        storeContext(now() + 600);
        SLogin sl = start();
        assertEquals("mykey is currently signed on.", sl.getLoginText2().getText());
        sl.getSLoginButtonPanel1().getSignOffButton().doClick();
        assertFalse(Win32Registry.doesKeyExist(SLogin.REG_CONTEXT_KEY));
        assertEquals(res.getString("LoginText2_text"), sl.getLoginText2().getText());
    }

    @Test
    public void expiredContextIsRemovedAtStartAndAtSignOn() {
        // An expiry one second in the past is removed at start, and again when signing on; after
        // reporting it, sign-on still goes on to open the certificate dialog.
        storeContext(now() - 1);
        SLogin sl = start();
        assertEquals("mykey" + res.getString("login_just_expired"), errorMessage());
        assertFalse(Win32Registry.doesKeyExist(SLogin.REG_CONTEXT_KEY));
        storeContext(now() - 1);
        assertNotNull(signOn(sl, kdb, "secret123"));
        assertEquals("mykey" + res.getString("login_just_expired"), errorMessage());
        assertFalse(Win32Registry.doesKeyExist(SLogin.REG_CONTEXT_KEY));
    }
}
