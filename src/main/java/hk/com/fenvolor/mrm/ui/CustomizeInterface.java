/*
 * A single hook that lets a screen apply its own styling.
 */
package hk.com.fenvolor.mrm.ui;

public interface CustomizeInterface {
    void customize();
}
