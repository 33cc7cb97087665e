// Part of the stand-in game (not the Mixin library): applies a mixin config's @Inject handlers the way
// Mixin would for these injections. Each handler is copied into a static method whose first parameter is
// the target object, so `this` inside the handler is the target (as after a real merge); the stand-in
// target methods call inject(...) at HEAD and TAIL.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    /** Handlers by "target class#method@HEAD|TAIL". */
    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    private Mixins() {
    }

    /** Loads every mixin listed under "mixins" and "client" in the config on the classpath. */
    public static void apply(String configName) throws Exception {
        JsonObject config = JsonParser.parseString(new String(read(configName), StandardCharsets.UTF_8)).getAsJsonObject();
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            if (config.has(side)) {
                for (JsonElement name : config.getAsJsonArray(side)) {
                    load(pkg + "." + name.getAsString());
                }
            }
        }
    }

    public static void inject(Class<?> target, Object self, String method, String at, Object... args) {
        List<Method> handlers = HANDLERS.get(target.getName() + "#" + method + "@" + at);
        if (handlers == null) {
            return;
        }
        Object[] call = new Object[args.length + 2];
        call[0] = self;
        System.arraycopy(args, 0, call, 1, args.length);
        // Every handler gets a CallbackInfo built with false for cancellable, whatever its @Inject
        // says; Mixin takes that from the annotation's cancellable attribute.
        call[call.length - 1] = new CallbackInfo(method, false);
        for (Method handler : handlers) {
            try {
                handler.invoke(null, call);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void load(String className) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(read(className.replace('.', '/') + ".class")).accept(node, 0);
        // Only the first class in the @Mixin value is used as the target, while Mixin applies the
        // class to every listed target.
        Type target = (Type) value(find(node.invisibleAnnotations, node.visibleAnnotations, MIXIN), "value", List.class).get(0);
        Map<String, List<String>> keys = new HashMap<>();
        for (MethodNode method : node.methods) {
            AnnotationNode inject = find(method.invisibleAnnotations, method.visibleAnnotations, INJECT);
            if (inject == null) {
                continue;
            }
            // Only the first @At and its value are read; Mixin also honours further @At entries
            // and attributes such as ordinal, which are skipped here.
            AnnotationNode at = (AnnotationNode) value(inject, "at", List.class).get(0);
            for (Object name : value(inject, "method", List.class)) {
                keys.computeIfAbsent(method.name, k -> new ArrayList<>()).add(target.getClassName() + "#" + name + "@" + value(at, "value", String.class));
            }
            method.access = (method.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED)) | Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
            method.desc = "(" + target.getDescriptor() + method.desc.substring(1);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected String getCommonSuperClass(String first, String second) {
                return "java/lang/Object";
            }
        };
        node.accept(writer);
        byte[] bytes = writer.toByteArray();
        Class<?> merged = new ClassLoader(Mixins.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(className, bytes, 0, bytes.length);
            }
        }.define();
        for (Method method : merged.getDeclaredMethods()) {
            for (String key : keys.getOrDefault(method.getName(), List.of())) {
                HANDLERS.computeIfAbsent(key, k -> new ArrayList<>()).add(method);
            }
        }
    }

    private static AnnotationNode find(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        for (List<AnnotationNode> list : List.of(invisible == null ? List.<AnnotationNode>of() : invisible,
                visible == null ? List.<AnnotationNode>of() : visible)) {
            for (AnnotationNode annotation : list) {
                if (annotation.desc.equals(desc)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    private static <T> T value(AnnotationNode annotation, String name, Class<T> type) {
        for (int i = 0; i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return type.cast(annotation.values.get(i + 1));
            }
        }
        throw new IllegalArgumentException(annotation.desc + " has no " + name);
    }

    static byte[] read(String resource) throws IOException {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("not on the classpath: " + resource);
            }
            return in.readAllBytes();
        }
    }
}
