package hk.com.fenvolor.mrm.event;

/**
 * Empty marker type whose class alone is its message.
 */
public class RequestBluetoothEvent {
}
