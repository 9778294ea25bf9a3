package app.crash;

public interface Toggleable {

    void setEnabled(boolean enabled);

}
