/*
 * Supplies the package's strings as a ListResourceBundle: each row of contents pairs a lookup key
 * with its text, and getContents hands that table to ListResourceBundle, which answers getString
 * calls. The dialog classes use these keys, for example okButton_text, cancelButton_text and
 * helpButton_text. Keys ending in _mne hold one-letter mnemonic strings, keys ending in _title
 * hold window titles, and the help texts embed \n line breaks. Other classes load it by the base
 * name slogin.base.ResourceBundle, so locale-specific variants would be named after this class,
 * and a key missing everywhere makes getString throw MissingResourceException.
 */
package slogin.base;

import java.util.ListResourceBundle;

/**
 * Used to store and look up resource names and values.
 */
public class ResourceBundle extends ListResourceBundle 
{
	/**
	 *  Contents - A set of key,value pairs for resource localization.
	 */
	static final Object[][] contents = 
	{
		{"main_desc_text", "Example Login Manager interactive login."},

		{"PersonalDescLabel_text", "Choose Personal Certificate and time to live for current login session."},

		{"kdb_login_failed", "Login Failed!!! Make sure KDB file and password are correct."},
			
		{"error_in_entry_text", "Error in KDB file name or Password."},
		
		{"File_not_found_error", "File specified is not found."},
		
		{"missing_resource_text", "Key Management System initialization failed due to missing resources."},

		{"kdb_or_password_incorrect_text", "Login failed due to incorrect kdb file or password"},
		
		{"login_just_expired", " label is signed out as their login expired."},
		
		{"ttl_value_text", "TTL value must be greater than 0 and less than or equal to one week."},
		
		{"null_label_text", "Personal cert label is empty."},
		
		{"is_currently_text", " is currently signed on."},
		
		{"context_expired", "context expired"},

		{"okButton_text","OK"},

		{"okButton_mne","O"},

		{"cancelButton_text","Cancel"},

		{"cancelButton_mne","C"},

		{"helpButton_text","Help"},

		{"helpButton_mne","H"},

		{"exit_button_text","Exit"},

		{"exit_button_mne","x"},

		{"browse_button_text","Browse..."},

		{"browse_button_mne","B"},

		{"ACMELogin_title","Example Login Manager Login"},

		{"loginKeyDatabaseLabel_text","*Key Database File"},

		{"loginKeyDatabaseLabel_mne","K"},

		{"loginPasswordLabel_text","*Password"},

		{"loginPasswordLabel_mne","P"},

		{"personal_cert_title_text","Personal Certificates available"},

		{"PersonalCertLabel_text","*Personal Certificates"},

        {"PersonalCertLabel_mne","P"},

		{"TTLLabel_text","*Time to live (in seconds)"},

        {"TTLLabel_mne","T"},

        {"LoginText1_text","To access your KDB file, type the password."},

        {"LoginText2_text","  "},
        
        {"Help_error_text", "Help files could not be loaded. Contact your System Administrator"},
        
        {"login_button_text","Sign On"},

		{"login_button_mne","S"},
		
		{"logout_button_text","Sign Off"},

		{"logout_button_mne","O"},
        
        {"main_help_title","Example Login Manager login help"},
        
        {"main_help_text","Example Login Manager interactive login can be used to create an active login context.\n\nKDB file name:\n    Key database file name \nPassword:\n    Password for KDB file name \n'Sign On' button: \n    Sign On the user  and let the user choose a personal certificate for the login session.\n'Sign off' button:\n    Sign off the user\n'Browse' button:\n    choose the KDB file\n'Exit' button: \n    Exit the interactive login interface."},
        
        {"pc_help_title","Personal Certificates panel help"},
        
        {"pc_help_text","Choose the personal certificate you want to use.\n\nPersonal certificates:\n    Personal certificates available in the chosen KDB file\nTime to live:\n    The time in seconds that this login context will remain active.\n'OK' button:\n    Accept the chosen personal certificate.\n'Cancel' button:\n    Cancel out of current operation.\n "}};
		
	/**
	 * @return Object[][] Returns the content of Resource
	 */

    protected Object[][] getContents()
    {
        // Returns the same static array on every call. Each row must be a two-element array with a
        // String key first. Values may repeat across keys, as okButton_mne and logout_button_mne
        // both hold "O", and PersonalCertLabel_mne and loginPasswordLabel_mne both hold "P".
        return contents;	
    }
}
