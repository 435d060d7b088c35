/*
 * Fills a RecyclerView with MenuMainViewModel rows. The entries passed to addAll come first,
 * followed by a tail list built once, at construction, from the stored user preferences. After
 * each refill, the second to last row is rebuilt from those preferences. updateLoginItem can also
 * be called on its own to redo just that row. View types, holders and binding go through the
 * factory and presenter like the other adapters here.
 */
package io.buildup.newplayer.kotlin.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.ui.holder.BetterViewHolder

import io.buildup.login.kotlin.common.injectors.UserPreferencesInjector
import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MenuMainFactoryImpl
import io.buildup.newplayer.kotlin.ui.injectors.MenuMainInjector
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MenuMainViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MenuPresenter

class MenuMainAdapter(val presenter: MenuPresenter) : RecyclerView.Adapter<BetterViewHolder<in MenuMainViewModel>>() {
    private var userPreferences = UserPreferencesInjector.create(ApplicationContextInjector.ctx)
    /**
     * Built once per adapter and appended on every addAll, so the same tail entries end the list
     * each time.
     */
    private val localItems = MenuMainInjector(this.userPreferences).createMenuMainCustom()
    private var items = mutableListOf<MenuMainViewModel>()
    private val typeFactory = MenuMainFactoryImpl()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BetterViewHolder<in MenuMainViewModel>, position: Int) = holder.invoke(items[position], presenter)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BetterViewHolder<MenuMainViewModel> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return typeFactory.holder(viewType, view) as BetterViewHolder<MenuMainViewModel>
    }

    override fun getItemViewType(position: Int): Int = items[position].invoke(typeFactory)

    // The login/logout entry is the second to last item.
    fun updateLoginItem() {
        // On an empty list nothing is replaced and no change is signalled.
        if (!items.isEmpty()) {
            // A new MenuMainInjector is made on each call, so the model reflects the preferences
            // as they are now. For example, 4 passed entries plus 2 tail entries make 6 rows, and
            // index 4 is replaced.
            items[items.size - 2] = MenuMainInjector(this.userPreferences).createMenuMainCustomLoginLogout()
            notifyItemChanged(items.size - 2)
        }
    }

    fun addAll(collection: Collection<MenuMainViewModel>) {
        this.items.clear()
        this.items.addAll(collection)
        // This re-adds the login entry from localItems, built with the adapter; updateLoginItem
        // brings it up to the current session.
        this.items.addAll(this.localItems)
        // Runs after the tail is appended, so the replaced slot falls inside the tail list and not
        // among the passed entries.
        updateLoginItem()
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long = position.toLong()
}
