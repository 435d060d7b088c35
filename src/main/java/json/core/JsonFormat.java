/*
 * JSON configuration base that pairs settings with a serializer module and its own schema cache.
 * defaultFormat is one shared instance, built from new settings and the empty module.
 */
package json.core;

import encoding.SerialModule;
import internal.SchemaCache;
import modules.ModuleImpl;
import modules.Modules;

public abstract class JsonFormat {
    public static final Default defaultFormat = new Default(new JsonSettings(), Modules.EMPTY);
    public final JsonSettings settings;
    public final SerialModule module;
    public final SchemaCache schemaCache;

    public JsonFormat(JsonSettings settings, ModuleImpl module) {
        this.settings = settings;
        // The ModuleImpl argument is stored through its SerialModule type.
        this.module = module;
        // Every format instance builds its own cache; caches are never shared between formats.
        schemaCache = new SchemaCache();
    }

    public static final class Default extends JsonFormat {
        public Default(JsonSettings settings, ModuleImpl module) {
            super(settings, module);
        }
    }
}
