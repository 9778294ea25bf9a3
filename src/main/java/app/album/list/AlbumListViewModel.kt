/*
 * Builds the album list and category sections for one space and publishes them through two
 * LiveData holders. loadAlbums turns domain albums into AlbumItem rows, adds a favorites album at
 * the front when its tag exists, and caches the rows in albumItems. resortAlbumsAndPostValue then
 * sorts that cache on an IO coroutine, puts a create-album row first and posts a header plus the
 * albums to albumsData. Reads and writes of albumItems and sortOrder happen under the view model's
 * monitor, so a load and a resort don't interleave.
 */
package app.album.list

import account.entity.UserProfileManager
import app.album.model.AlbumItem
import app.album.model.HeaderData
import app.asset.entry.TagStore
import app.util2.CommonUtils
import app.domain.usecase.AlbumUseCase
import app.domain.usecase.AssetQueryUseCase
import app.location2.MediaItem
import app.main.lite.ui.album.AlbumListAdapter.AlbumsItem as AlbumListAction
import app.main.lite.ui.album.AlbumListAdapter.CategoryItem as AlbumSection
import app.main.lite.ui.album.AlbumListAdapter.HeaderItem
import app.main.lite.ui.album.AlbumListAdapter.Item as AlbumListItem
import app.prefs2.SettingsStore
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util3.Logger2 as Logger
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.user.domain.entity.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import multidex.appContext
import tc.lorriren.R

class AlbumListViewModel constructor(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
	val albums: AlbumUseCase
	val assetEntries: AssetQueryUseCase
	val tagRepository: TagStore
	val albumsData: androidx.lifecycle.MutableLiveData<List<AlbumListItem>>
	val categoriesData: androidx.lifecycle.MutableLiveData<List<AlbumListItem>>
	val disposables3: io.reactivex.disposables.CompositeDisposable
	var albumItems: List<AlbumItem>
	/**
	 * Restored from settings at startup and saved again on every resort, so the chosen order
	 * survives restarts.
	 */
	var sortOrder: SortOrder.Detail

	init {
		albums = ServiceLocator.getSpaceComponent(spaceContext).getAlbums()
		assetEntries = ServiceLocator.getSpaceComponent(spaceContext).getAssetEntriesByQuery()
		tagRepository = ServiceLocator.getSpaceComponent(spaceContext).tagStore()
		albumsData = androidx.lifecycle.MutableLiveData()
		categoriesData = androidx.lifecycle.MutableLiveData()
		disposables3 = io.reactivex.disposables.CompositeDisposable()
		albumItems = ArrayList()
		// An unknown stored id falls back to sorting by photo count.
		this.sortOrder = SortOrder.fromId(SettingsStore.getInstance().getAlbumOrderStrategy())
	}

	/**
	 * The argument must be mutable, because the favorites album is inserted at index 0 in place.
	 */
	fun loadAlbums(albums1: List<Album>): AlbumListAction {
		// tag 70001 backs the favorites album
		val tag: Tag? = tagRepository.getTagById(70001L)
		// The favorites album is added only when its tag exists and the current profile is valid.
		if (tag != null) {
			val profile: Profile = UserProfileManager.getProfile()
			if (!profile.isInValid()) {
				val favorite: Album = Album.createByFavorite(tag.id, tag.createAt, tag.name, profile.id)
				(albums1 as MutableList<Album>).add(0, favorite)
			}
		}
		val list = ArrayList<AlbumItem>()
		val mapped = albums1.map { album ->
			val query: AssetQuery = AssetQuery.create(spaceContext).albumId(album.getId())
			val entries: List<AssetEntry> = assetEntries.queryAssets(query)
			val albumItem = AlbumItem()
			// The cover is the first entry whose md5 matches the album's cover md5, or the first
			// entry when none match; with no entries, asset stays null.
			if (entries.size > 0) {
				for (assetEntry in entries) {
					if (assetEntry.asset.md5 == album.getCoverMd5()) {
						albumItem.asset = assetEntry
						break
					}
				}
				if (albumItem.asset == null) {
					albumItem.asset = entries.get(0)
				}
			}
			albumItem.name = album.getName()
			albumItem.id = album.getId()
			// type 100 marks the favorites album
			albumItem.type = if (album.getId() == 70001L) 100 else 0
			// entries that exist locally but are not backed up yet
			var status = 0
			// For example, 5 entries of which 2 exist only locally give assetCount 5 and status 2.
			for (item in entries) {
				if (item.hasLocal() && !item.hasCloud()) {
					status++
				}
			}
			albumItem.assetCount = entries.size
			albumItem.status = status
			albumItem.createdTime = album.getCreatedAt()
			albumItem.modifiedTime = album.getLastModified()
			albumItem
		}
		for (element in mapped) {
			list.add(element)
		}
		// Swapped under the same lock that resortAlbumsAndPostValue holds, so a resort sees either
		// the old list or the complete new one.
		synchronized(this@AlbumListViewModel) { albumItems = list }
		return AlbumListAction(list)
	}

	fun consumeAlbums(albumListAction: AlbumListAction) {
	}

	fun resortAfterLoad(albumListAction: AlbumListAction) {
		resortAlbumsAndPostValue(sortOrder)
	}

	fun resortAlbumsAndPostValue(orderBy: SortOrder.Detail) {
		// Runs on the IO dispatcher, which is why the result is published with postValue.
		MainScope().launch(Dispatchers.IO) {
			val list = ArrayList<AlbumListItem>()
			val title = if (spaceContext == SpaceContext.mySpace()) "个人相册" else "空间相册"
			// The header carries the sort menu and a label, such as "按相册名称排序" for NAME.
			list.add(HeaderItem.of(HeaderData(title, HeaderData.HeaderMenu.Sort, orderBy.sortLabel)))
			synchronized(this@AlbumListViewModel) {
			sortOrder = orderBy
			// The sorted result replaces albumItems, so the next resort starts from this order.
			when (orderBy) {
				SortOrder.PHOTO_COUNT -> {
					// Uses AlbumItem's own natural ordering.
					albumItems = albumItems.sorted()
				}
				SortOrder.CREATE_TIME -> {
					val createdAtComparator = CreatedAtComparator()
					albumItems = albumItems.sortedWith(createdAtComparator)
				}
				SortOrder.NAME -> {
					albumItems = albumItems.sortedWith(NameComparator())
				}
				SortOrder.MODIFIED_TIME -> {
					albumItems = albumItems.sortedWith(ModifiedAtComparator())
				}
			}
			val resultList = albumItems.toMutableList()
			SettingsStore.getInstance().setAlbumOrderStrategy(sortOrder.id)
			// type 1000 marks the "create album" entry at the head of the list
			val createAlbumHolder = AlbumItem()
			createAlbumHolder.type = 1000
			createAlbumHolder.name = "新建相册"
			// Inserted after sorting, so it stays first whatever the order and is never part of
			// the cached albumItems.
			resultList.add(0, createAlbumHolder)
			list.add(AlbumListAction(resultList))
			albumsData.postValue(list)
			}
		}
	}

	companion object {
		/**
		 * Seven fixed entries with ids 0 to 6, each with its own drawable and a count of 0.
		 */
		val CATEGORIES: Array<MediaItem> = arrayOf<MediaItem>(MediaItem(0L, "人物", CommonUtils.resourceUri(appContext, R.drawable.ic_character), 0), MediaItem(1L, "事物", CommonUtils.resourceUri(appContext, R.drawable.ic_thing), 0), MediaItem(2L, "地点", CommonUtils.resourceUri(appContext, R.drawable.ic_location), 0), MediaItem(3L, "视频", CommonUtils.resourceUri(appContext, R.drawable.ic_video), 0), MediaItem(4L, "截屏", CommonUtils.resourceUri(appContext, R.drawable.ic_screenshot), 0), MediaItem(5L, "GIF", CommonUtils.resourceUri(appContext, R.drawable.ic_gif), 0), MediaItem(6L, "文件夹", CommonUtils.resourceUri(appContext, R.drawable.ic_folder), 0))
	}

		fun toCategoryState(items: List<MediaItem>): AlbumSection {
			return AlbumSection(items)
		}

		fun logError(e: Throwable): Unit {
			Logger.errorMsg("AlbumListViewModel", e.message)
		}

		fun logLoadError(e: Throwable): Unit {
			Logger.errorMsg("AlbumListViewModel", e.message)
		}

		fun isVisibleAlbum(it: MediaItem): Boolean {
			// In a shared space the entry with id 6 is hidden; in any other space every entry
			// passes.
			return !spaceContext.isSharedSpace || it.mediaId != 6L
		}

		fun buildCategoryItems(categories: AlbumSection): ArrayList<AlbumListItem> {
			val list = ArrayList<AlbumListItem>()
			// The category header has no menu, unlike the album header.
			list.add(HeaderItem.of(HeaderData("分类相册", HeaderData.HeaderMenu.None, null)))
			list.add(categories)
			return list
		}

		fun consumeCategories(categoriesAction: ArrayList<AlbumListItem>): Unit {
		}

		fun postCategories(categoryItems: ArrayList<AlbumListItem>): Unit {
			categoriesData.postValue(categoryItems)
		}

		/**
		 * The first argument is ignored; the result is a fresh ArrayList, which loadAlbums can
		 * insert the favorites album into.
		 */
		fun copyAlbums(ignored: Int, albums: List<Album>): List<Album> {
			val list = ArrayList<Album>()
			list.addAll(albums)
			return list
		}
}
