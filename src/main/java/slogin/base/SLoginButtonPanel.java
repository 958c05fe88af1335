/*
 * Builds a row of four buttons (sign on, sign off, exit, help), right-aligned by a FlowLayout,
 * with captions taken from the default locale's resource bundle. The no-argument constructor is
 * the only one that runs initialize, so panels built through the other constructors start empty.
 * The public getters let an owner attach listeners to the same button instances the panel shows.
 */
package slogin.base;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class SLoginButtonPanel extends JPanel {

	/**
	 * Loaded once per class; a missing bundle fails class initialization, while a missing key
	 * throws inside a getter's try block and is caught there.
	 */
	private static java.util.ResourceBundle resResourceBundle = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle", java.util.Locale.getDefault());

	public static final String COPYRIGHT =
      "(c) Copyright Sample Vendor 1999";
	
	private javax.swing.JButton ivjExitButton = null;
	private javax.swing.JButton ivjSignOnButton = null;
	private javax.swing.JButton ivjSignOffButton = null;
	private javax.swing.JButton ivjHelpButton = null;

	public SLoginButtonPanel() {
		super();
	    	initialize();
	}

	public SLoginButtonPanel(java.awt.LayoutManager layout) {
		super(layout);
	}

	public SLoginButtonPanel(java.awt.LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public SLoginButtonPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	private static void getBuilderData() {
	}

	/**
	 * Each getter creates its button on the first call and returns the cached instance afterwards,
	 * so calls from initialize and from an owner yield one shared button.
	 */
	public javax.swing.JButton getSignOffButton() {
		if (ivjSignOffButton == null) {
			try {
				ivjSignOffButton = new javax.swing.JButton();
				ivjSignOffButton.setName("logoutButton");
				ivjSignOffButton.setText( resResourceBundle.getString("logout_button_text") );

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSignOffButton;
	}

	public javax.swing.JButton getHelpButton() {
		if (ivjHelpButton == null) {
			try {
				ivjHelpButton = new javax.swing.JButton();
				ivjHelpButton.setName("HelpButton");
				ivjHelpButton.setText( resResourceBundle.getString("helpButton_text") );

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHelpButton;
	}

	public javax.swing.JButton getExitButton() {
		if (ivjExitButton == null) {
			try {
				ivjExitButton = new javax.swing.JButton();
				ivjExitButton.setName("ExitButton");
				ivjExitButton.setText( resResourceBundle.getString("exit_button_text") );

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjExitButton;
	}

	public javax.swing.JButton getSignOnButton() {
		if (ivjSignOnButton == null) {
			try {
				ivjSignOnButton = new javax.swing.JButton();
				ivjSignOnButton.setName("SignOnButton");
				ivjSignOnButton.setSelected(true);
				ivjSignOnButton.setText( resResourceBundle.getString("login_button_text") );

			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSignOnButton;
	}

	private void handleException(Throwable exception) {
	   }

	/**
	 * Adds the buttons in display order sign on, sign off, exit, help; FlowLayout.RIGHT packs them
	 * against the right edge, and main copies the 362 by 42 size onto its frame.
	 */
	private void initialize() {
		setName("SLoginButtonPanel");

		setLayout(new FlowLayout(FlowLayout.RIGHT));

		setSize(362, 42);
    	        add(getSignOnButton());
      		add(getSignOffButton());
      		add(getExitButton());
      		add(getHelpButton());
	}

	public static void main(String[] args) {
		try {
			javax.swing.JFrame frame = new javax.swing.JFrame();
      			SLoginButtonPanel aSLoginButtonPanel;
			aSLoginButtonPanel = new SLoginButtonPanel();
			frame.getContentPane().add("East", aSLoginButtonPanel);
			frame.setSize(aSLoginButtonPanel.getSize());
			frame.setVisible(true);
		} catch (Throwable exception) {
			exception.printStackTrace(System.out);
		}
	}
}
