/*
 * Builds a right-aligned row of OK, Cancel and Help buttons for the foot of a dialog, with
 * captions taken from the package resource bundle. Each getter creates its button on first call
 * and caches it in a field. Later calls therefore return the same instance that sits in the panel,
 * so callers can attach listeners to it. Only the no-argument constructor runs initialize and adds
 * the buttons; the other constructors pass their arguments to JPanel and leave the panel empty.
 */
package slogin.base;

import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DialogButtonPanel extends JPanel {
	/**
	 * Loaded once per class for the default locale, and shared by every panel instance for caption
	 * lookups.
	 */
	private static java.util.ResourceBundle resResourceBundle = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle", Locale.getDefault());	
	/**
	 * Stays null until getHelpButton first runs, which creates, stores and returns the button.
	 */
	private JButton ivjHelpButton = null;
	private JButton ivjOKButton = null;
	private JButton ivjcancelButton = null;

	public static final String COPYRIGHT = "(c) Copyright Example Vendor 1999";

public DialogButtonPanel() {
	super();
	initialize();
}
public DialogButtonPanel(LayoutManager layout) {
	super(layout);
}
public DialogButtonPanel(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
}
public DialogButtonPanel(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
}
private static void getBuilderData()
{
}
/**
 * The field is assigned before the caption lookup, so if getString throws, the stored button is
 * returned without text.
 */
private JButton getcancelButton() {
	if (ivjcancelButton == null) {
		try {
			ivjcancelButton = new JButton();
			ivjcancelButton.setName("cancelButton");
			ivjcancelButton.setText(resResourceBundle.getString("cancelButton_text"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjcancelButton;
}

/**
 * Delegates to the private lazy getter, so callers receive the same button that initialize added
 * to the panel.
 */
public JButton getCancelButton() {
	return getcancelButton();
}

public JButton getHelpButton() {
	if (ivjHelpButton == null) {
		try {
			ivjHelpButton = new JButton();
			ivjHelpButton.setName("HelpButton");
			ivjHelpButton.setText(resResourceBundle.getString("helpButton_text"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHelpButton;
}

public JButton getOKButton() {
	if (ivjOKButton == null) {
		try {
			ivjOKButton = new JButton();
			ivjOKButton.setName("OKButton");
			// The OK button starts in the selected state, unlike Cancel and Help.
			ivjOKButton.setSelected(true);
			ivjOKButton.setText(resResourceBundle.getString("okButton_text"));

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOKButton;
}

private void handleException(Throwable e) {}


/**
 * The getters create the buttons here on their first call. FlowLayout.RIGHT keeps their add order
 * from left to right (OK, Cancel, Help) and pushes the row to the right edge.
 */
private void initialize() {
	setName("DialogButtonPanel");
	setLayout(new FlowLayout(FlowLayout.RIGHT));
	// The 362 by 42 starting size is what main reads to size its frame.
	setSize(362, 42);

	add(getOKButton());
	add(getcancelButton(), getcancelButton().getName());
	add(getHelpButton(), getHelpButton().getName());
}


/**
 * Shows a default panel inside a frame sized to the panel, for a quick visual check.
 */
public static void main(String[] args) {
	try {
		JFrame frame = new JFrame();
		DialogButtonPanel aDialogButtonPanel;
		aDialogButtonPanel = new DialogButtonPanel();
		frame.getContentPane().add("East", aDialogButtonPanel);
		frame.setSize(aDialogButtonPanel.getSize());
		frame.setVisible(true);
	} catch (Throwable exception) {
		System.err.println("Exception occurred in main() of javax.swing.JPanel");
		exception.printStackTrace(System.out);
	}
}
}
