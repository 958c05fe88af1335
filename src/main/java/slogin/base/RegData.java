package slogin.base;

/**
 * One registry value: its name and its data.
 */
public class RegData {

    /**
     * A null argument is stored as is; nothing is checked.
     */
    public String name = null;
    public String data = null;

    public RegData(String name, String data) {
        this.name = name;
        this.data = data;
    }
}
