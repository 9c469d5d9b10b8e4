// Stand-in for Fabric API (not Fabric API itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Sends payloads to the other side. */
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
