package androidx.databinding;

/**
 * What a data binding build generates for an app that declares no binding adapters: an empty
 * component, passed through DataBinderMapper.
 */
public interface DataBindingComponent {
}
