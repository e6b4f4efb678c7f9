// Stand-in for Forge, not Forge itself (see README): the registry event, fired on each mod bus after construction.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
