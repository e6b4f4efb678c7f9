// Stand-in for Forge, not Forge itself (see README): the base class of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
