// Stand-in for the game's launcher: java agent, Mixin service (applying the real Mixin) and mod loader.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class StandInMixinService extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    private record Key(String name) implements IPropertyKey {
    }

    /** Applies Sable's and every mods.toml's mixin configs to each class loaded. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        Mixins.addConfiguration("sable.mixins.json");
        for (URL toml : Collections.list(ClassLoader.getSystemResources(MODS_TOML))) {
            values(toml, "config").forEach(Mixins::addConfiguration);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        IMixinTransformer transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                String dotted = name.replace('/', '.');
                if (loader == null || dotted.matches("(org.objectweb|org.spongepowered|com.llamalad7|com.google)\\..*")) {
                    return null; // the JDK's classes, and those the transformer itself is made of
                }
                try {
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Constructs the class annotated @Mod with the mods.toml's modId. */
    public static Object loadMod() throws Exception {
        // Only the first mods.toml on the class path and its first modId are used, whereas
        // NeoForge loads every mod that each mods.toml declares.
        URL toml = ClassLoader.getSystemResource(MODS_TOML);
        String modId = values(toml, "modId").get(0);
        try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream().anyMatch(
                        a -> a.desc.equals("Lnet/neoforged/fml/common/Mod;") && a.values.get(1).equals(modId))) {
                    // Only a public no-argument constructor is tried, whereas NeoForge can also
                    // pass a mod's constructor its event bus and mod container.
                    return Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                }
            }
        }
        throw new ClassNotFoundException(modId);
    }

    /**
     * Finds values with a regex over lines shaped key = "value", where NeoForge parses the file as
     * TOML, so other spacing or quoting is missed.
     */
    static List<String> values(URL toml, String key) throws IOException {
        try (InputStream in = toml.openStream()) {
            return Pattern.compile(key + " = \"(.*)\"").matcher(new String(in.readAllBytes())).results()
                    .map(m -> m.group(1)).toList();
        }
    }

    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, readerFlags);
        }
        return node;
    }

    /**
     * runTransformers is ignored and the class always comes back untransformed, though Mixin's
     * interface lets a caller ask for it transformed.
     */
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name); }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }

    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

    public String getName() { return "RenlaFen stand-in"; }

    public boolean isValid() { return true; }

    public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.DEFAULT; }

    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }

    public Collection<String> getPlatformAgents() { return List.of(); }

    /** None: the configs here ask Mixin to look up no class by name. */
    public IClassProvider getClassProvider() { return null; }

    public IClassBytecodeProvider getBytecodeProvider() { return this; }

    public ITransformerProvider getTransformerProvider() { return null; }

    public IClassTracker getClassTracker() { return null; }

    public IMixinAuditTrail getAuditTrail() { return null; }

    public IPropertyKey resolveKey(String name) { return new Key(name); }

    public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) properties.getOrDefault(key, defaultValue); }

    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }

    public String getPropertyString(IPropertyKey key, String defaultValue) { return getProperty(key, defaultValue); }
}
