package app.core;

/**
 * The device's hardware figures; DeviceInfo.getMachineSpecs gives none.
 */
public final class MachineSpecs {
}
