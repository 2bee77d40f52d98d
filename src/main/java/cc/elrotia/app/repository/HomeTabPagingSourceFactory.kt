/*
 * Supplies Pager with a new HomeTabPagingSource for one tab on each invoke, reusing the
 * repository's API.
 */
package cc.elrotia.app.repository

import cc.elrotia.app.ui.homeNew.HomeTabPagingSource

class HomeTabPagingSourceFactory(private val repository: HomeTabSourceRepository,private val tabId: Int) :
    () -> HomeTabPagingSource {
    override fun invoke(): HomeTabPagingSource {
        return HomeTabPagingSource(repository.homePageApi,tabId)
    }
}
