/*
 * Builds a Swing sign-on window in which the user picks a key database file and types its
 * password, then opens the database and hands control to a personal certificate dialog. Each
 * component comes from a getter that creates it on the first call and caches it in its field, so
 * later calls return the same object. SymAction relies on that when it matches an event source
 * against the getters. A successful sign-on stores the opened database in a static field read
 * through getCurrentCMSKeyDatabase, and perform_update_registry later writes the chosen label,
 * file and expiry under a registry key. check_login_expiry runs at start and before each sign-on,
 * and deletes that key once its expiry second has passed.
 */
package slogin.base;

import com.ibm.gsk.ikeyman.basic.CMSKeyDatabase;
import com.ibm.gsk.ikeyman.basic.CMSKeyDatabaseException;

import java.util.Locale;

public class SLogin extends javax.swing.JFrame {

    private javax.swing.JPanel ivjJFrameContentPane = null;
    private javax.swing.JPanel ivjJPanel1 = null;
    private javax.swing.JLabel ivjMainDescLabel = null;
    private javax.swing.JLabel ivjLoginText1 = null;
    private javax.swing.JLabel ivjLoginText2 = null;
    private javax.swing.JLabel ivjKeyDatabaseLabel = null;
    private javax.swing.JTextField ivjKeyDatabaseTextField = null;
    private javax.swing.JButton ivjBrowseButton = null;
    private javax.swing.JFileChooser ivjBrowseFileChooser = null;
    private javax.swing.JLabel ivjPasswordLabel = null;
    private javax.swing.JPasswordField ivjPasswordField = null;
    private SLoginButtonPanel ivjSLoginButtonPanel1 = null;

    /**
     * Loaded once when the class initializes, for the default locale; every visible text and
     * mnemonic below is looked up in it by key.
     */
    private static java.util.ResourceBundle resResourceBundle = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle", Locale.getDefault());

    // Registry key that holds the login context, and its values
    static final String REG_KEY = "SOFTWARE\\Example\\LoginManager";
    static final String REG_CONTEXT = "LoginContext";
    /**
     * signOffActionPerformed deletes this same key by passing REG_KEY and REG_CONTEXT separately,
     * so the three constants must stay consistent.
     */
    static final String REG_CONTEXT_KEY = REG_KEY + "\\" + REG_CONTEXT;
    static final String REG_LABEL = "Label";
    static final String REG_KDB_FILE = "KDBFile";
    static final String REG_EXPIRY_TIME = "ExpiryTime";

    /**
     * Static, so the database opened by the latest successful sign-on can be reached without a
     * frame reference; it stays null until then and is replaced by each later successful sign-on.
     */
    private static CMSKeyDatabase currentCMSKeyDatabase = null;

    /**
     * One help dialog per frame, reused by helpActionPerformed for every Help click.
     */
    HelpDialog hlp = new HelpDialog();
    /**
     * Set on each successful sign-on; perform_update_registry reads the selected label and the TTL
     * text from it, so that method needs a sign-on to have opened the dialog first.
     */
    private SPersonalCertGUI pcg = null;

    public SLogin() {
        super();
        initialize();
    }

    public static CMSKeyDatabase getCurrentCMSKeyDatabase() {
        return currentCMSKeyDatabase;
    }

    /**
     * Puts the form in the centre and the button panel along the bottom; like every getter here,
     * it builds its component once and passes any exception to handleException, keeping the field
     * as far as it was built.
     */
    private javax.swing.JPanel getJFrameContentPane() {
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new javax.swing.JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
                getJFrameContentPane().add(getJPanel1(), java.awt.BorderLayout.CENTER);
                getJFrameContentPane().add(getSLoginButtonPanel1(), java.awt.BorderLayout.SOUTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }

    /**
     * Shared constraints for the form grid: each cell anchors west, stretches horizontally and
     * gets 5 pixels above and below and 10 at each side; a gridwidth of 3 lets a text line span
     * the label, field and button columns.
     */
    private java.awt.GridBagConstraints getConstraints(int gridx, int gridy, int gridwidth) {
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.anchor = java.awt.GridBagConstraints.WEST;
        constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraints.insets = new java.awt.Insets(5, 10, 5, 10);
        return constraints;
    }

    private javax.swing.JPanel getJPanel1() {
        if (ivjJPanel1 == null) {
            try {
                ivjJPanel1 = new javax.swing.JPanel();
                ivjJPanel1.setName("JPanel1");
                ivjJPanel1.setLayout(new java.awt.GridBagLayout());
                // Rows 0, 1 and 4 hold full-width text; row 2 is label, path field and Browse
                // button; row 3 is label and password field, leaving column 2 empty.
                getJPanel1().add(getMainDescLabel(), getConstraints(0, 0, 3));
                getJPanel1().add(getLoginText1(), getConstraints(0, 1, 3));
                getJPanel1().add(getKeyDatabaseLabel(), getConstraints(0, 2, 1));
                getJPanel1().add(getKeyDatabaseTextField(), getConstraints(1, 2, 1));
                getJPanel1().add(getBrowseButton(), getConstraints(2, 2, 1));
                getJPanel1().add(getPasswordLabel(), getConstraints(0, 3, 1));
                getJPanel1().add(getPasswordField(), getConstraints(1, 3, 1));
                getJPanel1().add(getLoginText2(), getConstraints(0, 4, 3));
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJPanel1;
    }

    private javax.swing.JLabel getMainDescLabel() {
        if (ivjMainDescLabel == null) {
            try {
                ivjMainDescLabel = new javax.swing.JLabel();
                ivjMainDescLabel.setName("MainDescLabel");
                ivjMainDescLabel.setText( resResourceBundle.getString("main_desc_text") );
                ivjMainDescLabel.setForeground(java.awt.Color.black);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjMainDescLabel;
    }

    private javax.swing.JLabel getLoginText1() {
        if (ivjLoginText1 == null) {
            try {
                ivjLoginText1 = new javax.swing.JLabel();
                ivjLoginText1.setName("LoginText1");
                ivjLoginText1.setText( resResourceBundle.getString("LoginText1_text") );
                ivjLoginText1.setForeground(java.awt.Color.black);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLoginText1;
    }

    public javax.swing.JLabel getLoginText2() {
        if (ivjLoginText2 == null) {
            try {
                ivjLoginText2 = new javax.swing.JLabel();
                ivjLoginText2.setName("LoginText2");
                ivjLoginText2.setText( resResourceBundle.getString("LoginText2_text") );
                ivjLoginText2.setForeground(java.awt.Color.black);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLoginText2;
    }

    private javax.swing.JLabel getKeyDatabaseLabel() {
        if (ivjKeyDatabaseLabel == null) {
            try {
                ivjKeyDatabaseLabel = new javax.swing.JLabel();
                ivjKeyDatabaseLabel.setName("KeyDatabaseLabel");
                ivjKeyDatabaseLabel.setText( resResourceBundle.getString("loginKeyDatabaseLabel_text") );
                ivjKeyDatabaseLabel.setForeground(java.awt.Color.black);
                // Linking the label to the field makes the mnemonic move focus to the field; the
                // mnemonic is the first character of the resource text, and an empty text throws
                // inside the try and goes to handleException.
                ivjKeyDatabaseLabel.setLabelFor( getKeyDatabaseTextField() );
                ivjKeyDatabaseLabel.setDisplayedMnemonic( resResourceBundle.getString
                    ("loginKeyDatabaseLabel_mne").charAt(0) );
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjKeyDatabaseLabel;
    }

    public javax.swing.JTextField getKeyDatabaseTextField() {
        if (ivjKeyDatabaseTextField == null) {
            try {
                // The 25-column width feeds the preferred size that initialize uses to size the
                // frame.
                ivjKeyDatabaseTextField = new javax.swing.JTextField(25);
                ivjKeyDatabaseTextField.setName("KeyDatabaseTextField");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjKeyDatabaseTextField;
    }

    public javax.swing.JButton getBrowseButton() {
        if (ivjBrowseButton == null) {
            try {
                ivjBrowseButton = new javax.swing.JButton();
                ivjBrowseButton.setName("BrowseButton");
                ivjBrowseButton.setText( resResourceBundle.getString("browse_button_text") );
                ivjBrowseButton.setMnemonic( resResourceBundle.getString("browse_button_mne").charAt(0) );
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBrowseButton;
    }

    public javax.swing.JFileChooser getBrowseFileChooser() {
        if (ivjBrowseFileChooser == null) {
            try {
                ivjBrowseFileChooser = new javax.swing.JFileChooser();
                ivjBrowseFileChooser.setName("BrowseFileChooser");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBrowseFileChooser;
    }

    private javax.swing.JLabel getPasswordLabel() {
        if (ivjPasswordLabel == null) {
            try {
                ivjPasswordLabel = new javax.swing.JLabel();
                ivjPasswordLabel.setName("PasswordLabel");
                ivjPasswordLabel.setText( resResourceBundle.getString("loginPasswordLabel_text") );
                ivjPasswordLabel.setForeground(java.awt.Color.black);
                ivjPasswordLabel.setLabelFor( getPasswordField() );
                ivjPasswordLabel.setDisplayedMnemonic( resResourceBundle.getString
                    ("loginPasswordLabel_mne").charAt(0) );
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPasswordLabel;
    }

    public javax.swing.JPasswordField getPasswordField() {
        if (ivjPasswordField == null) {
            try {
                ivjPasswordField = new javax.swing.JPasswordField(25);
                ivjPasswordField.setName("PasswordField");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPasswordField;
    }

    public SLoginButtonPanel getSLoginButtonPanel1() {
        if (ivjSLoginButtonPanel1 == null) {
            try {
                ivjSLoginButtonPanel1 = new SLoginButtonPanel();
                ivjSLoginButtonPanel1.setName("SLoginButtonPanel1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjSLoginButtonPanel1;
    }

    /**
     * One listener shared by the Sign On, Sign Off, Exit, Help and Browse buttons; it picks the
     * handler by comparing the event source with the cached components by identity, which works
     * because each getter returns the same object that initialize registered.
     */
    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();
            if (object == getSLoginButtonPanel1().getSignOnButton())
                signOnActionPerformed(event);
            if (object == getSLoginButtonPanel1().getSignOffButton())
                signOffActionPerformed(event);
            if (object == getSLoginButtonPanel1().getExitButton())
                exitActionPerformed(event);
            if (object == getSLoginButtonPanel1().getHelpButton())
                helpActionPerformed(event);
            if (object == getBrowseButton())
                browseActionPerformed(event);
        }
    }

    /**
     * Runs the expiry check first, so a lapsed stored context is removed and reported before a new
     * sign-on. It then rejects input in this order: empty path or password, a path that is not an
     * existing regular file (a directory fails isFile), and a database that cannot be opened with
     * that password. Each rejection shows an ErrorDialog and returns without changing
     * currentCMSKeyDatabase or pcg.
     */
    void signOnActionPerformed(java.awt.event.ActionEvent event) {
        check_login_expiry();
        String kdbFileName = getKeyDatabaseTextField().getText();
        char[] password = getPasswordField().getPassword();
        if ((kdbFileName.length() == 0) || (password.length == 0)) {
            new ErrorDialog(this, resResourceBundle.getString("error_in_entry_text"
                ), resResourceBundle.getString("error_in_entry_text") );
            return;
        }
        if (!new java.io.File(kdbFileName).isFile()) {
            new ErrorDialog(this, resResourceBundle.getString("File_not_found_error"
                ), resResourceBundle.getString("File_not_found_error") );
            return;
        }
        try {
            // Reached only with an existing file and a non-empty password; if opening fails, the
            // database opened earlier stays in the static field.
            currentCMSKeyDatabase = new CMSKeyDatabase(kdbFileName, password);
        } catch (CMSKeyDatabaseException e) {
            new ErrorDialog(this, resResourceBundle.getString("kdb_login_failed"
                ), resResourceBundle.getString("kdb_or_password_incorrect_text") );
            return;
        }
        // A new dialog is made on each successful sign-on, and pcg keeps the latest one for
        // perform_update_registry.
        pcg = new SPersonalCertGUI(this);
        pcg.setVisible(true);
    }

    /**
     * Deletes the context key and then restores the default status text; the event is never read,
     * which lets check_login_expiry call this with null.
     */
    void signOffActionPerformed(java.awt.event.ActionEvent event) {
        Win32Registry.deleteKey(REG_KEY, REG_CONTEXT);
        getLoginText2().setText( resResourceBundle.getString("LoginText2_text") );
    }

    void exitActionPerformed(java.awt.event.ActionEvent event) {
        // Ends the JVM with status 0, whatever windows are open.
        System.exit(0);
    }

    void helpActionPerformed(java.awt.event.ActionEvent event) {
        hlp.showHelp( resResourceBundle.getString("main_help_title"), resResourceBundle.getString
            ("main_help_text") );
    }

    /**
     * Copies the chosen path into the key database field only when the user approves; cancelling
     * or closing the chooser leaves the field as it was. The chooser is cached, so it reopens in
     * its last directory.
     */
    void browseActionPerformed(java.awt.event.ActionEvent event) {
        if (getBrowseFileChooser().showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            getKeyDatabaseTextField().setText( getBrowseFileChooser().getSelectedFile().getPath() );
        }
    }

    // Keeps the login context chosen in the personal certificate dialog
    public void perform_update_registry() {
        // Writes only when the certificate dialog's static update_registry flag equals 1;
        // otherwise nothing is stored and the status text stays as it is.
        if (SPersonalCertGUI.update_registry == 1) {
            String label = (String) pcg.ivjPersonalCertComboBox.getSelectedItem();
            // The expiry is an absolute time in whole epoch seconds, with the TTL text added as
            // seconds: signing on at 1000 with a TTL of 600 stores 1600. If the text does not
            // parse as a long, NumberFormatException is thrown here, before any registry write.
            long expiryTime = System.currentTimeMillis() / 1000L + Long.parseLong(pcg.ivjTTLTextField.getText());
            // The key is created before its values are set; check_login_expiry later reads the
            // label and expiry back as strings.
            Win32Registry.addKey(REG_CONTEXT_KEY);
            Win32Registry.setStringData(REG_CONTEXT_KEY, REG_LABEL, label);
            Win32Registry.setStringData(REG_CONTEXT_KEY, REG_KDB_FILE, getKeyDatabaseTextField().getText());
            Win32Registry.setStringData(REG_CONTEXT_KEY, REG_EXPIRY_TIME, Long.toString(expiryTime));
            getLoginText2().setText( label + resResourceBundle.getString("is_currently_text") );
        }
    }

    // Deletes a stored login context that has expired, else shows who is signed on
    void check_login_expiry() {
        // With no stored context, nothing is shown or changed.
        if (!Win32Registry.doesKeyExist(REG_CONTEXT_KEY)) {
            return;
        }
        String label = Win32Registry.getStringData(REG_CONTEXT_KEY, REG_LABEL);
        long expiryTime = 0L;
        try {
            // A non-numeric expiry leaves expiryTime at 0, which the check below treats as
            // expired, so a damaged context is removed like a lapsed one.
            expiryTime = Long.parseLong(Win32Registry.getStringData(REG_CONTEXT_KEY, REG_EXPIRY_TIME));
        } catch (NumberFormatException nfe) {
            handleException(nfe);
        }
        // A context counts as expired once the current epoch second reaches the stored one: with
        // 1600 stored, it is still valid at 1599 and removed at 1600.
        if (expiryTime <= System.currentTimeMillis() / 1000L) {
            signOffActionPerformed(null);
            new ErrorDialog(this, resResourceBundle.getString("context_expired"),
                label + resResourceBundle.getString("login_just_expired") );
        } else {
            getLoginText2().setText( label + resResourceBundle.getString("is_currently_text") );
        }
    }

    /**
     * Setting the content pane builds every component, so the size computed at the end covers the
     * full layout plus 50 pixels each way; closing the window ends the program.
     */
    private void initialize() {
        setName("SLogin");
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle( resResourceBundle.getString("ACMELogin_title") );
        setContentPane(getJFrameContentPane());

        SymAction lSymAction = new SymAction();
        getSLoginButtonPanel1().getSignOnButton().addActionListener(lSymAction);
        getSLoginButtonPanel1().getSignOffButton().addActionListener(lSymAction);
        getSLoginButtonPanel1().getExitButton().addActionListener(lSymAction);
        getSLoginButtonPanel1().getHelpButton().addActionListener(lSymAction);
        getBrowseButton().addActionListener(lSymAction);

        // Each button mnemonic is the first character of its resource string, as for the labels.
        getSLoginButtonPanel1().getSignOnButton().setMnemonic( resResourceBundle.getString
            ("login_button_mne").charAt(0) );
        getSLoginButtonPanel1().getSignOffButton().setMnemonic( resResourceBundle.getString
            ("logout_button_mne").charAt(0) );
        getSLoginButtonPanel1().getExitButton().setMnemonic( resResourceBundle.getString
            ("exit_button_mne").charAt(0) );
        getSLoginButtonPanel1().getHelpButton().setMnemonic( resResourceBundle.getString
            ("helpButton_mne").charAt(0) );

        setSize( ((int) getPreferredSize().getWidth() + 50), ((int) getPreferredSize()
            .getHeight() + 50) );
    }

    private void handleException(Throwable exception) {
    }

    /**
     * The expiry check runs after the window is shown, so its status text or error dialog belongs
     * to a visible frame; any failure during start is printed to standard output instead of being
     * thrown.
     */
    public static void main(String[] args) {
        try {
            SLogin aSLogin = new SLogin();
            aSLogin.setVisible(true);
            aSLogin.check_login_expiry();
        } catch (Throwable exception) {
            exception.printStackTrace(System.out);
        }
    }
}
