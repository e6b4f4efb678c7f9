// Stand-in for Forge, not Forge itself (see README): collects entries that the registry event registers.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modid;
    private final Map<String, Runnable> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /** The supplier runs once, when the registry event fires; a name registered twice is refused. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (entries.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate registration " + modid + ":" + name);
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> holder = new RegistryObject<>(id);
        entries.put(name, () -> {
            holder.value = supplier.get();
            registry.register(id, holder.value);
        });
        return holder;
    }

    /** Attaches this register to the mod bus, where the registry event enters its entries. */
    public void register(IEventBus bus) {
        bus.addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        entries.values().forEach(Runnable::run);
    }
}
