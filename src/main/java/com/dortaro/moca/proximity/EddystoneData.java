/*
 * Holds an Eddystone UID split into namespace and instance-id hex strings and derives two
 * identifiers from them. The Builder takes either a combined uid or the two parts separately and
 * checks both as hex strings of fixed length. build returns null when either part fails, so
 * callers must check for null.
 */
package com.dortaro.moca.proximity;

import com.dortaro.moca.utils.logger.MLog;

public class EddystoneData {

    private final String namespace;
    private final String instanceId;

    private EddystoneData(String namespace, String instanceId) {
        this.namespace = namespace;
        this.instanceId = instanceId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Plain concatenation, so a valid pair yields a 32-character string of the same shape that
     * uid() accepts.
     */
    public String getUID() {
        return namespace + instanceId;
    }

    /**
     * Format is 0x, the namespace, a semicolon, 0x, the instance id and a trailing semicolon, with
     * both parts as stored.
     */
    public String getKey() {
        return "0x" + namespace + ";0x" +  instanceId + ";";
    }

    public static class Builder {
        /**
         * Lengths are counted in string characters. A 32-character uid splits into characters 0 to
         * 19 for the namespace and 20 to 31 for the instance id.
         */
        static final int UID_BYTES_LENGTH = 32;
        static final int EDDYSTONE_NAMESPACE_BYTES = 20;
        static final int EDDYSTONE_INSTANCE_ID_BYTES = 12;
        private String namespace;
        private String instanceId;

        public Builder() {
            super();
        }

        public Builder uid(String uid) {
            // A null or wrong-length uid leaves any earlier namespace and instanceId untouched, so
            // build can still succeed from values set separately.
            if (uid == null) return this;

            if (uid.length() != UID_BYTES_LENGTH) {
                MLog.e("Invalid UID Length. Ignore and continue.");
                return this;
            }
            this.namespace = uid.substring(0, EDDYSTONE_NAMESPACE_BYTES);
            this.instanceId = uid.substring(EDDYSTONE_NAMESPACE_BYTES, UID_BYTES_LENGTH);
            return this;

        }

        public Builder namespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder instanceId(String instanceId) {
            this.instanceId = instanceId;
            return this;
        }

        public EddystoneData build() {
            boolean isValidNamespace = isValidHex(this.namespace, EDDYSTONE_NAMESPACE_BYTES);
            boolean isValidInstanceId = isValidHex(this.instanceId, EDDYSTONE_INSTANCE_ID_BYTES);

            if (!isValidInstanceId || !isValidNamespace) {
                StringBuilder sb = new StringBuilder();
                sb.append("Beacon Eddystone data is not valid: ");

                sb.append("\n\tNamespace: ")
                        .append(String.valueOf(namespace))
                        .append((isValidNamespace ? " -> valid": " -> Invalid"));

                sb.append("\n\tInstanceId: ")
                        .append(String.valueOf(instanceId))
                        .append(isValidInstanceId ? " -> Valid" : " -> Invalid");

                MLog.e(sb.toString());
                return null;
            }

            return new EddystoneData(namespace, instanceId);
        }

        public boolean isValidHex(String hex, int length) {
            if (length < 0 || hex == null) {
                return false;
            }
            // The pattern is anchored, so the string must be exactly length hex characters, in
            // either case. For example, a 19-character namespace fails.
            String regex = "^([A-Fa-f0-9]{" + length + "})$";
            return hex.matches(regex);
        }
    }
}
