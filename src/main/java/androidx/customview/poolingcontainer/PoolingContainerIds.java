/*
 * Holds two int tag identifiers in a nested Tags class; both are final and set once by its static
 * initializer.
 */
package androidx.customview.poolingcontainer;

public final class PoolingContainerIds {
    public static final class Tags {
        public static final int is_pooling_container_tag;
        public static final int pooling_container_listener_holder_tag;

        static {
            is_pooling_container_tag = 2131231197;
            pooling_container_listener_holder_tag = 2131231198;
        }
    }
}
