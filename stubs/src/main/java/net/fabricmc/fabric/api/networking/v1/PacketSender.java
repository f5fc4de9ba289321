// Stand-in for Fabric API's PacketSender: the JOIN event hands one on; the stand-in sends no packets.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
