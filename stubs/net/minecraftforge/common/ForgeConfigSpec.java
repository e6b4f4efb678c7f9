// Stand-in for Forge, not Forge itself (see README): a config spec, kept in a TOML file through night-config.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<List<String>, String> sectionComments;
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(Map<List<String>, String> sectionComments, List<ConfigValue<?>> values) {
        this.sectionComments = sectionComments;
        this.values = values;
    }

    /**
     * Reads the values from the file. A missing file is written with every default; a value that is
     * missing, out of its range or of the wrong type is replaced by its default and the file saved.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .onFileNotFound(FileNotFoundAction.READ_NOTHING).preserveInsertionOrder().build()) {
            config.load();
            boolean changed = false;
            for (ConfigValue<?> value : values) {
                changed |= value.load(config);
            }
            sectionComments.forEach(config::setComment);
            if (changed) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<String> pendingComment = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** The comment goes to the next section or value; several calls give several lines. */
        public Builder comment(String comment) {
            pendingComment.add(comment);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            String comment = takeComment();
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
            }
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathTo(name), takeComment(), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathTo(name), takeComment(), defaultValue, min, max));
        }

        /** Runs the constructor against this builder, then builds the spec. */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> constructor) {
            T configured = constructor.apply(this);
            return Pair.of(configured, new ForgeConfigSpec(sectionComments, values));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> pathTo(String name) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            return valuePath;
        }

        private String takeComment() {
            String comment = pendingComment.isEmpty() ? null : String.join("\n", pendingComment);
            pendingComment.clear();
            return comment;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /** The current value: the default until the file is loaded or the value set. */
        public T get() {
            return value;
        }

        /**
         * Here set changes only the value held in memory; Forge's ConfigValue.set also writes the
         * new value into the loaded config.
         */
        public void set(T value) {
            this.value = value;
        }

        boolean accepts(Object raw) {
            return defaultValue.getClass().isInstance(raw);
        }

        /** Takes the file's value, or writes the default in its place; true when the file changed. */
        @SuppressWarnings("unchecked")
        private boolean load(CommentedConfig config) {
            boolean valid = accepts(config.get(path));
            if (!valid) {
                config.set(path, defaultValue);
            }
            value = (T) config.get(path);
            if (comment != null) {
                config.setComment(path, comment);
            }
            return !valid;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean accepts(Object raw) {
            // A value that is not an Integer fails the super check first, so the casts only run on
            // Integers.
            return super.accepts(raw) && (Integer) raw >= min && (Integer) raw <= max;
        }
    }
}
