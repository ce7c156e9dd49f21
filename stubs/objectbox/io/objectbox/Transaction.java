// Stand-in (aarch64 only) for ObjectBox 2.8.0's Transaction: each put is its own write here.
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
