/*
 * What the data-binding compiler would have generated for this app: it writes
 * androidx.databinding.DataBindingComponent into each app that uses data binding (the
 * databinding-runtime library refers to it but does not ship it). With no @BindingAdapter methods
 * on instances, the interface is empty.
 */
package androidx.databinding;

/**
 * The mappers pass the component unchanged to each binding's constructor.
 */
public interface DataBindingComponent {
}
