// Stand-in for SQLCipher's cursor type (SQLCipher's engine is native Android code that cannot run on the JVM).
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
