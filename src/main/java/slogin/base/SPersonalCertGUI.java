/*
 * Lets the user pick a personal certificate, listing only key database entries that hold a private
 * key, and enter a time-to-live value before notifying the owning SLogin. Widgets are created
 * lazily by getters: building the content pane creates the label, combo box and text field panel
 * and the button panel, and then initialize wires one SymAction listener to the OK, Help and
 * Cancel buttons. OK validates the selection and the TTL, then sets the static update_registry
 * flag to 1, hides the dialog and calls perform_update_registry on the owner. Cancel does the same
 * with 0, and Help delegates to the owner's hlp object.
 */
package slogin.base;

import com.ibm.gsk.ikeyman.basic.CMSKeyDatabase;
import com.ibm.gsk.ikeyman.basic.CMSKeyDatabaseException;
import com.ibm.gsk.ikeyman.basic.KeyItem;

import java.util.Locale;

public class SPersonalCertGUI extends javax.swing.JDialog {

    private DialogButtonPanel ivjDialogButtonPanel1 = null;
    private javax.swing.JPanel ivjJDialogContentPane = null;
    private javax.swing.JPanel ivjJPanel1 = null;
    private javax.swing.JLabel ivjPersonalCertLabel = null;
    private javax.swing.JLabel ivjPersonalDescLabel = null;
    private javax.swing.JLabel ivjTTLLabel = null;
    /**
     * Public, so other code can read the chosen certificate label directly; it is filled only in
     * initialize.
     */
    public javax.swing.JComboBox ivjPersonalCertComboBox = null;
    /**
     * Holds the TTL text, preset to default_ttl_value by initialize and validated only when OK is
     * pressed.
     */
    public javax.swing.JTextField ivjTTLTextField = null;

    private static java.util.ResourceBundle resResourceBundle = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle", Locale.getDefault());

    public native String GetRegValue(String keyName, String valName);
    
    /**
     * Static, so the value is shared across every dialog instance: 1 after a validated OK, 0 after
     * Cancel, and set just before perform_update_registry runs.
     */
    public static int update_registry = 0;
    /**
     * Assigned only after initialize returns, so initialize must not use it; the button handlers,
     * which fire later, rely on it being set.
     */
    private SLogin sl = null;

    // Largest TTL value accepted by the dialog
    private static final long MAX_TTL_TIME = 604800L;

    /**
     * Initial TTL text; 360 lies inside the range of 1 to MAX_TTL_TIME that okActionPerformed
     * accepts.
     */
    public final static String default_ttl_value = "360";

    public SPersonalCertGUI(SLogin slgn) {
        super();
        initialize();
        sl = slgn;
    }

    public DialogButtonPanel getDialogButtonPanel1() {
        if (ivjDialogButtonPanel1 == null) {
            try {
                ivjDialogButtonPanel1 = new DialogButtonPanel();
                ivjDialogButtonPanel1.setName("DialogButtonPanel1");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDialogButtonPanel1;
    }

    /**
     * The field is assigned before the nested getJDialogContentPane calls, so those calls return
     * this same panel instead of recursing. Building it also creates ivjDialogButtonPanel1, which
     * initialize then reads directly.
     */
    private javax.swing.JPanel getJDialogContentPane() {
        if (ivjJDialogContentPane == null) {
            try {
                ivjJDialogContentPane = new javax.swing.JPanel();
                ivjJDialogContentPane.setName("JDialogContentPane");
                ivjJDialogContentPane.setLayout(new java.awt.BorderLayout());
                getJDialogContentPane().add(getJPanel1(), java.awt.BorderLayout.CENTER);
                getJDialogContentPane().add(getDialogButtonPanel1(), java.awt.BorderLayout
                        .SOUTH);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJDialogContentPane;
    }

    private javax.swing.JPanel getJPanel1() {
        // The constraint objects are allocated on every call but used only on the first, while the
        // panel is still null.
        java.awt.GridBagConstraints constraintsJLabel3 = new java.awt.GridBagConstraints();
        java.awt.GridBagConstraints constraintsJLabel2 = new java.awt.GridBagConstraints();
        java.awt.GridBagConstraints constraintsJLabel1 = new java.awt.GridBagConstraints();
        java.awt.GridBagConstraints constraintsJComboBox = new java.awt.GridBagConstraints();
        java.awt.GridBagConstraints constraintsJTextField = new java.awt.GridBagConstraints();
        if (ivjJPanel1 == null) {
            try {
                ivjJPanel1 = new javax.swing.JPanel();
                ivjJPanel1.setName("JPanel1");
                ivjJPanel1.setLayout(new java.awt.GridBagLayout());

                // Components stack in one column at rows 0, 2, 3, 4 and 5; row 1 holds nothing, so
                // the description's 30-pixel bottom inset makes the gap. The right insets of 100
                // and 350 keep the horizontally filled combo box and text field narrower than the
                // panel.
                constraintsJLabel1.gridx = 0;
                constraintsJLabel1.gridy = 0;
                constraintsJLabel1.gridwidth = 2;
                constraintsJLabel1.gridheight = 1;
                constraintsJLabel1.anchor = java.awt.GridBagConstraints.NORTHWEST;
                constraintsJLabel1.weightx = 0.0;
                constraintsJLabel1.weighty = 0.0;
                constraintsJLabel1.insets = new java.awt.Insets(0, 0, 30, 5);
                // getJPanel1 here returns the field just assigned, so this call does not recurse.
                getJPanel1().add(getPersonalDescLabel(), constraintsJLabel1);

                constraintsJLabel2.gridx = 0;
                constraintsJLabel2.gridy = 2;
                constraintsJLabel2.gridwidth = 2;
                constraintsJLabel2.gridheight = 1;
                constraintsJLabel2.anchor = java.awt.GridBagConstraints.WEST;
                constraintsJLabel2.weightx = 0.0;
                constraintsJLabel2.weighty = 0.0;
                constraintsJLabel2.insets = new java.awt.Insets(0, 40, 0, 5);
                getJPanel1().add(getPersonalCertLabel(), constraintsJLabel2);

                constraintsJComboBox.gridx = 0;
                constraintsJComboBox.gridy = 3;
                constraintsJComboBox.gridwidth = 2;
                constraintsJComboBox.gridheight = 1;
                constraintsJComboBox.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsJComboBox.anchor = java.awt.GridBagConstraints.EAST;
                constraintsJComboBox.weightx = 0.0;
                constraintsJComboBox.weighty = 0.0;
                constraintsJComboBox.insets = new java.awt.Insets(5, 40, 0, 100);
                getJPanel1().add(getPersonalCertComboBox(), constraintsJComboBox);

                constraintsJLabel3.gridx = 0;
                constraintsJLabel3.gridy = 4;
                constraintsJLabel3.gridwidth = 2;
                constraintsJLabel3.gridheight = 1;
                constraintsJLabel3.anchor = java.awt.GridBagConstraints.WEST;
                constraintsJLabel3.weightx = 0.0;
                constraintsJLabel3.weighty = 0.0;
                constraintsJLabel3.insets = new java.awt.Insets(5, 40, 0, 5);
                getJPanel1().add(getTTLLabel(), constraintsJLabel3);

                constraintsJTextField.gridx = 0;
                constraintsJTextField.gridy = 5;
                constraintsJTextField.gridwidth = 2;
                constraintsJTextField.gridheight = 1;
                constraintsJTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsJTextField.anchor = java.awt.GridBagConstraints.WEST;
                constraintsJTextField.weightx = 0.0;
                constraintsJTextField.weighty = 0.0;
                constraintsJTextField.insets = new java.awt.Insets(5, 40, 0, 350);
                getJPanel1().add(getTTLTextField(), constraintsJTextField);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }

        }
        return ivjJPanel1;
    }

    private javax.swing.JLabel getPersonalDescLabel() {
        if (ivjPersonalDescLabel == null) {
            try {
                ivjPersonalDescLabel = new javax.swing.JLabel();
                ivjPersonalDescLabel.setName("PersonalDescLabel");
                ivjPersonalDescLabel.setText( resResourceBundle.getString("PersonalDescLabel_text"
                        ) );
                ivjPersonalDescLabel.setForeground(java.awt.Color.black);

            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }

        }
        return ivjPersonalDescLabel;
    }

    private javax.swing.JLabel getPersonalCertLabel() {
        if (ivjPersonalCertLabel == null) {
            try {
                ivjPersonalCertLabel = new javax.swing.JLabel();
                ivjPersonalCertLabel.setName("PersonalCertLabel");
                ivjPersonalCertLabel.setText( resResourceBundle.getString("PersonalCertLabel_text"
                        ) );
                ivjPersonalCertLabel.setForeground(java.awt.Color.black);
                // Tying the label to the combo box lets its mnemonic move focus there. charAt(0)
                // on an empty mnemonic string throws, the catch below absorbs it, and the label is
                // left without a mnemonic.
                ivjPersonalCertLabel.setLabelFor( getPersonalCertComboBox() );
                ivjPersonalCertLabel.setDisplayedMnemonic( resResourceBundle.getString
                    ("PersonalCertLabel_mne").charAt(0) );


            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }

        }
        return ivjPersonalCertLabel;
    }

    public javax.swing.JComboBox getPersonalCertComboBox() {
        if (ivjPersonalCertComboBox == null) {
            try {
                ivjPersonalCertComboBox = new javax.swing.JComboBox();
                ivjPersonalCertComboBox.setName("PersonalCertComboBox");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPersonalCertComboBox;
    }

    public javax.swing.JLabel getTTLLabel() {
        if (ivjTTLLabel == null) {
            try {
                ivjTTLLabel = new javax.swing.JLabel();
                ivjTTLLabel.setName("TTLLabel");
                ivjTTLLabel.setText( resResourceBundle.getString("TTLLabel_text") );
                ivjTTLLabel.setForeground(java.awt.Color.black);

            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTTLLabel;
    }

    public javax.swing.JTextField getTTLTextField() {
        if (ivjTTLTextField == null) {
            try {
                // Six columns match the six-character limit that okActionPerformed enforces.
                ivjTTLTextField = new javax.swing.JTextField(6);
                ivjTTLTextField.setName("TTLTextField");
                ivjTTLTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjTTLTextField;
    }

    static class SymContainer extends java.awt.event.ContainerAdapter {

        SPersonalCertGUI adaptee;

        SymContainer(SPersonalCertGUI adaptee) {
            this.adaptee = adaptee;
        }

        /**
         * Forwards only events whose source is the dialog itself to
         * SPersonalCertGUI_ComponentAdded.
         */
        public void componentAdded(java.awt.event.ContainerEvent event) {

            Object object = event.getSource();
            if (object == adaptee) {
                adaptee.SPersonalCertGUI_ComponentAdded(event);
            }
        }
    }

    void SPersonalCertGUI_ComponentAdded(java.awt.event.ContainerEvent event) {

    }

    class SymAction implements java.awt.event.ActionListener {

        /**
         * Dispatches by comparing the event source with each button of ivjDialogButtonPanel1 by
         * identity.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();
            if (object == ivjDialogButtonPanel1.getOKButton()) {
                okActionPerformed(event);
            }
            if (object == ivjDialogButtonPanel1.getCancelButton()) {
                cancelActionPerformed(event);
            }
            if (object == ivjDialogButtonPanel1.getHelpButton())
                helpActionPerformed(event);
        }
    }

    /**
     * Checks run in order and stop at the first failure with an error dialog, leaving the dialog
     * open and update_registry unchanged. They reject, in turn, a missing certificate selection,
     * TTL text that is empty or longer than six characters, text that is not a whole number, and a
     * value outside 1 to MAX_TTL_TIME. For example, 360 passes, 0 fails the lower bound, 700000
     * has six characters but exceeds 604800, and 12a fails parsing.
     */
    void okActionPerformed(java.awt.event.ActionEvent event) {
        if (getPersonalCertComboBox().getSelectedItem() == null) {
            new ErrorDialog(null, resResourceBundle.getString("null_label_text"
                ), resResourceBundle.getString("null_label_text") );
            return;
        }
        else if ((getTTLTextField().getText().length() > 6) ||
            (getTTLTextField().getText().length() == 0)) {
            new ErrorDialog(null, resResourceBundle.getString("ttl_value_text"
                ), resResourceBundle.getString("ttl_value_text") );
            return;
        } else {
            try {
                // The parser accepts a leading sign, so -5 gets here and fails the l <= 0 test;
                // spaces or decimal points throw NumberFormatException.
                Long l = new Long( getTTLTextField().getText() );
                if ((l > MAX_TTL_TIME) || (l <= 0L)) {
                    new ErrorDialog(null, resResourceBundle.getString
                        ("ttl_value_text"), resResourceBundle.getString("ttl_value_text") );
                    return;
                }
            } catch (NumberFormatException nfe) {
                new ErrorDialog(null, resResourceBundle.getString("ttl_value_text"
                    ), resResourceBundle.getString("ttl_value_text") );
                return;
            }
        }
        // The flag is already 1 when perform_update_registry runs, and the dialog is hidden rather
        // than disposed, so it can be shown again with its fields intact.
        update_registry = 1;
        setVisible(false);
        sl.perform_update_registry();
    }

    void cancelActionPerformed(java.awt.event.ActionEvent event) {
        // Cancel still notifies the owner, but with the flag at 0.
        update_registry = 0;
        setVisible(false);
        sl.perform_update_registry();
    }

    void helpActionPerformed(java.awt.event.ActionEvent event) {
        // Uses the owner's hlp field, so help works only after the constructor has stored sl.
        sl.hlp.showHelp( resResourceBundle.getString("pc_help_title"), resResourceBundle.getString
            ("pc_help_text") );
    }

    private void initialize() {
        CMSKeyDatabase kdb = null;

        setName(resResourceBundle.getString("personal_cert_title_text") );
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocation(300, 300);
        setTitle( resResourceBundle.getString("personal_cert_title_text") );
        // Must come before the listener wiring below: building the content pane is what creates
        // ivjDialogButtonPanel1, which the following lines dereference directly.
        setContentPane(getJDialogContentPane());
        getTTLTextField().setText(default_ttl_value);
        addContainerListener(new SymContainer(this));
        SymAction lSymAction = new SymAction();
        ivjDialogButtonPanel1.getOKButton().addActionListener(lSymAction);
        ivjDialogButtonPanel1.getHelpButton().addActionListener(lSymAction);
        ivjDialogButtonPanel1.getCancelButton().addActionListener(lSymAction);

        getTTLLabel().setLabelFor( getTTLTextField() );
        getTTLLabel().setDisplayedMnemonic( resResourceBundle.getString("TTLLabel_mne").
            charAt(0) );
        ivjDialogButtonPanel1.getOKButton().setMnemonic( resResourceBundle.getString
            ("okButton_mne").charAt(0) );
        ivjDialogButtonPanel1.getHelpButton().setMnemonic( resResourceBundle.getString
            ("helpButton_mne").charAt(0) );
        ivjDialogButtonPanel1.getCancelButton().setMnemonic( resResourceBundle.getString
            ("cancelButton_mne").charAt(0) );

        // Without a current key database the combo box stays empty, so OK reports the
        // null-selection error.
        kdb = SLogin.getCurrentCMSKeyDatabase();

        if (kdb != null) {

            // Offer only the keys that carry a private key
            KeyItem currentKeyItem = null;
            try {
                currentKeyItem = kdb.getFirstKeyItem();
            } catch (CMSKeyDatabaseException e) {
                e.printStackTrace();
            }

            // The loop runs getKeyCount times, starting from the first item and advancing after
            // each check. After a failed read the current item is set to null; later iterations
            // then add nothing but still call getNextKeyItem.
            for (int i = 0; i < kdb.getKeyCount(); ++i) {
                try {
                    if (currentKeyItem != null && currentKeyItem.hasPrivateKey()) {
                        // Only the label string is stored, not the key item.
                        ivjPersonalCertComboBox.addItem( currentKeyItem.getKeyLabel() );

                    }
                    currentKeyItem = kdb.getNextKeyItem();
                } catch (CMSKeyDatabaseException e) {
                    e.printStackTrace();
                    currentKeyItem = null;
                }
            }
        }

        // Adds 50 pixels of width and 75 of height to the preferred size as a margin around the
        // laid-out content.
        setSize( ((int) getPreferredSize().getWidth() + 50), ((int) getPreferredSize()
            .getHeight() + 75) );
    }

    private void handleException(Throwable exception) {
    }
}
