package unnamed;

class MethodSignature {
    final String className;
    final String methodName;
    final boolean withPrefix;
    final String[] parameterNames;

    private final String signature;
    boolean cached = false;
    private static final String[] labels;

    MethodSignature(Class<?> clazz, String methodName, boolean withPrefix, Class<?>[] parameterTypes) {
        this(clazz.getCanonicalName(), methodName, withPrefix, parameterTypes);
    }

    public void release() {
        this.cached = false;
        if (ColumnValueReader.releasedSignatures.size() < 100) {
            ColumnValueReader.releasedSignatures.add(this);
        }
    }

    public void acquire() {
        this.cached = true;
        if (ColumnValueReader.acquiredSignatures.size() < 100) {
            ColumnValueReader.acquiredSignatures.add(this);
        }
    }

    MethodSignature(String className, String methodName, boolean withPrefix, Class<?>[] parameterTypes) {
        boolean active = PropertyMap.isActive();
        this.className = className;
        this.methodName = methodName;
        this.withPrefix = withPrefix;

        StringBuilder sb = new StringBuilder(200);
        this.parameterNames = new String[parameterTypes.length];

        int i = 0;
        // When the flag is off, the first type is read before the length is checked.
        boolean checked = active;
        while (!checked || i < parameterTypes.length) {
            Class<?> paramType = parameterTypes[i];
            parameterNames[i] = paramType.getSimpleName();
            i++;
            checked = true;
        }

        sb.append((((withPrefix) ? labels[0] : "") + this.className + "" + methodName + ""));
        sb.append(String.join(labels[1], this.parameterNames));
        sb.append("");

        this.signature = sb.toString();

        if (ColumnExpander.getInstance() != null) {
            PropertyMap.setActive(!active);
        }
    }

    @Override
    public String toString() {
        return this.signature;
    }

    public String getSignature() {
        return this.signature;
    }

    @Override
    public int hashCode() {
        return this.signature.hashCode();
    }

    public boolean equalsSignature(MethodSignature other) {
        return this.signature.equals(other.signature);
    }

    public boolean matches(String targetSignature) {
        return this.signature.equals(targetSignature);
    }

    // Decodes the string table.
    static {
        String[] strings_ = new String[2];
        int string_ = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0003';
        int i = -1;
        while (true) {
            i++;
            char[] chars = encoded.substring(i, i + partLength).toCharArray();
            int index = 0;
            int key = 57;
            boolean checked = chars.length > 1;
            while (!checked || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checked = true;
            }
            String result = new String(chars).intern();
            strings_[string_++] = result;
            i += partLength;
            if (i >= encodedLength) {
                break;
            }
            partLength = encoded.charAt(i);
        }
        labels = strings_;
    }
}
