/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package oss.client;

public class StorageException extends RuntimeException {

}
