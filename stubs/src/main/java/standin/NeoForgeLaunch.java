// Stands in for NeoForge's loader, with a Mixin service.
package standin;

import com.bravaro.eplusbookfix.EPlusBookFix;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.darkhax.eplus.ConfigurationHandler;
import net.darkhax.eplus.EnchLogic;
import net.darkhax.eplus.block.tileentity.EnchantmentLogicController;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class NeoForgeLaunch extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    // The game's part: a world's enchantments and Enchanting Plus's configuration.
    public static final Item SWORD = new Item("sword");
    public static final Enchantment SHARPNESS = new Enchantment("sharpness", SWORD, false, false);
    public static final Level LEVEL = new Level(new RegistryAccess(Map.of(Registries.ENCHANTMENT, new Registry<>(List.of(SHARPNESS,
            new Enchantment("knockback", SWORD, false, false), new Enchantment("mending", SWORD, true, false), new Enchantment("vanishing_curse", SWORD, true, true))))));

    static {
        ConfigurationHandler.blacklistedEnchantments = Set.of("knockback");
    }

    private static IConsumer<Phase> phaseConsumer;

    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    public static void main(String[] args) throws IOException {
        load();
        final EnchantmentLogicController table = new EnchantmentLogicController(new ItemStack(Items.BOOK));
        System.out.println("Offered to a book: " + EnchLogic.getValidEnchantments(table.inputStack, LEVEL, new BlockPos()));
        table.enchantItem(new ItemEnchantments(Map.of(SHARPNESS, 5)));
        System.out.println("The book became: " + table.inputStack.getItem().name() + " " + table.inputStack.getEnchantments().levels());
    }

    // Once a JVM: weaves the toml's mixins into classes loaded from then on, and constructs the mod.
    public static synchronized void load() throws IOException {
        if (phaseConsumer != null) {
            return;
        }

        final Properties toml = new Properties();
        // The file is parsed as Java properties, not as TOML the way NeoForge parses it. Table
        // nesting is lost, a repeated key keeps its last value, and values keep their quotes,
        // which the two reads below strip.
        toml.load(NeoForgeLaunch.class.getResourceAsStream("/META-INF/neoforge.mods.toml"));
        MixinBootstrap.init();
        Mixins.addConfiguration(toml.getProperty("config").replace("\"", ""));
        phaseConsumer.accept(Phase.DEFAULT);
        final IMixinTransformer transformer = ((NeoForgeLaunch) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });
        // NeoForge's ModContainer is a class; here the lambda makes a container whose mod info can
        // only report the toml's version.
        new EPlusBookFix(BusBuilder.builder().build(), () -> () -> toml.getProperty("version").replace("\"", ""));
    }

    public void wire(Phase phase, IConsumer<Phase> consumer) {
        super.wire(phase, consumer);
        phaseConsumer = consumer;
    }

    public String getName() { return "NeoForgeLaunch"; }

    public boolean isValid() { return true; }

    public IClassProvider getClassProvider() { return this; }

    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    public ITransformerProvider getTransformerProvider() { return null; }

    public IClassTracker getClassTracker() { return null; }

    public IMixinAuditTrail getAuditTrail() { return null; }

    public Collection<String> getPlatformAgents() { return List.of(); }

    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    public InputStream getResourceAsStream(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    public URL[] getClassPath() { return new URL[0]; }

    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, getClass().getClassLoader()); }

    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return findClass(name, initialize); }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }

    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name, runTransformers, 0); }

    /**
     * runTransformers is ignored, so classes are read unwoven from the classpath, where NeoForge's
     * Mixin service can run its transformers first.
     */
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        final ClassNode node = new ClassNode();
        new ClassReader(getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, readerFlags);
        return node;
    }

    public IPropertyKey resolveKey(String name) { return new PropertyKey(name); }

    public <T> T getProperty(IPropertyKey key) { return (T) properties.get(key); }

    public void setProperty(IPropertyKey key, Object value) {
        properties.put(key, value);
    }

    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }

    public String getPropertyString(IPropertyKey key, String defaultValue) { return Objects.toString(properties.get(key), defaultValue); }

    private record PropertyKey(String name) implements IPropertyKey {
    }
}
