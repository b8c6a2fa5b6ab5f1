package com.lanlevan.vr.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * Adapter over a list whose items all use one layout. The holder is of the class given as the
 * second type argument, built on the item view (an inner holder class of the screen also gets the
 * screen, which must be the context given here); subclasses only fill it in getView.
 */
public abstract class DTRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context context;
    private final int resource;
    private final List<T> data;
    private RecyclerView recyclerView;

    public DTRecyclerAdapter(Context context, int resource, List<T> data) {
        this.context = context;
        this.resource = resource;
        this.data = data;
    }

    protected abstract void getView(int position, VH holder, ViewGroup parent);

    /**
     * @return the item at position, or null when there is none
     */
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The parent passed on is the RecyclerView recorded on attach.
        getView(position, holder, recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(resource, parent, false);
        // This works only when the subclass directly extends this class with a concrete holder
        // class. Otherwise these casts throw ClassCastException.
        Class<?> holderClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // The first matching constructor wins. The two-argument form fits an inner holder
            // class, whose hidden first parameter is the enclosing screen.
            for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // This lets private holder classes and constructors be used.
                constructor.setAccessible(true);
                if (types.length == 1 && types[0].isInstance(itemView)) {
                    return (VH) constructor.newInstance(itemView);
                }
                if (types.length == 2 && types[0].isInstance(context) && types[1].isInstance(itemView)) {
                    return (VH) constructor.newInstance(context, itemView);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflective failures, including an exception thrown inside the holder's constructor,
            // come out unchecked.
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
        throw new IllegalStateException(holderClass.getName() + " has no constructor taking the item view");
    }
}
