/*
 * Reader contract that adds whole-node reading and access to the active format on top of value and
 * structure reading.
 */
package json.core;

import codec.StructureReader;
import codec.ValueReader;

public interface JsonInput extends ValueReader, StructureReader {
    JsonNode readNode();

    JsonFormat getFormat();
}
