package unnamed;

/**
 * Holder returned by Midlet.getDataPacketManager(); nothing uses its members.
 */
public final class DataPacketManager {
}
