// Stands in for AndroidX recyclerview (androidx.recyclerview.widget.DefaultItemAnimator): the RecyclerView's
// default animator (changes show at once here).
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
