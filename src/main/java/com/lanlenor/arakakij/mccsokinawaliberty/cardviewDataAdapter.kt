/*
 * Shows a list of usmcOkiLibertyMainCategory entries as RecyclerView cards and picks each card's
 * layout from three values set at construction: mTopNavItem, mMainCategory and mSelectedTitle.
 * getItemViewType gives position 0 the type -1 when the title is "today", and onCreateViewHolder
 * inflates and sizes a layout from that type and the flags. The ViewHolder then looks up optional
 * child views using the same flags, so the layouts and these lookups must match. onBindViewHolder
 * fills in the text, picks a bundled icon by a normalized name or loads one with Picasso, and a
 * tap passes the bound entry to mItemClickListener.
 */
package com.lanlenor.arakakij.mccsokinawaliberty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import java.util.Locale

/**
 * Every constructor value is a public var that is read each time a holder is created or bound, so
 * a change only shows on rows created or bound after it.
 */
class cardviewDataAdapter(
	var mItemClickListener: ItemClickListener,
	var mMainMenu: List<usmcOkiLibertyMainCategory>,
	var mMainCategory: Boolean,
	var mTopNavItem: Boolean,
	var mSelectedMainCategoryIndex: Int,
	var mSelectedTitle: String
) :
	RecyclerView.Adapter<cardviewDataAdapter.ViewHolder>() {

	/**
	 * Receives the list entry behind the card that was tapped.
	 */
	interface ItemClickListener {
		fun onCardItemClick(mainMenuItem: usmcOkiLibertyMainCategory)
	}

	/**
	 * Declared inner so init can read the adapter's mTopNavItem and mSelectedTitle when deciding
	 * which optional views to look up.
	 */
	inner class ViewHolder(itemView: View) :
		RecyclerView.ViewHolder(itemView),
		View.OnClickListener {

		var titleTextView: TextView
		var idTextView: TextView
		/**
		 * itemDesc, imgRightChevron and circleImg are assigned only in some configurations, and
		 * reading one that was never assigned throws UninitializedPropertyAccessException.
		 */
		lateinit var itemDesc: TextView
		var thumImageView: ImageView
		var itemSubCategory: TextView
		lateinit var imgRightChevron: ImageView
		lateinit var circleImg: ImageView

		init {
			titleTextView = itemView.findViewById(R.id.item_title) as TextView
			idTextView = itemView.findViewById(R.id.item_id) as TextView
			thumImageView = itemView.findViewById(R.id.item_image) as ImageView
			itemSubCategory = itemView.findViewById(R.id.item_subcategory) as TextView
			// Top-nav cards get circleImg, and "today" rows get itemDesc and the chevron; this
			// test ignores case, and no other configuration assigns any of the three.
			if (mTopNavItem) {
				circleImg = itemView.findViewById(R.id.circleCrop) as ImageView
			} else {
				if (mSelectedTitle.lowercase(Locale.ROOT) == "today") {
					itemDesc = itemView.findViewById(R.id.item_desc) as TextView
					imgRightChevron = itemView.findViewById(R.id.imgViewRightChev) as ImageView
				}
			}
			// The holder is its own click listener, so each card sends its tap through onClick.
			itemView.setOnClickListener(this)
		}

		override fun onClick(v: View?) {
			// adapterPosition is read when the tap happens, so a recycled holder reports the entry
			// it is bound to now.
			mItemClickListener.onCardItemClick(mMainMenu[adapterPosition])
		}
	}

	/**
	 * The test here is case-sensitive, so only a title of exactly "today" gets the label type.
	 * With four entries under "today" the types are -1, 0, 0, 0, and the default type from super
	 * is 0.
	 */
	override fun getItemViewType(position: Int): Int {
		if (mSelectedTitle == "today") {
			return if (position == 0) {
				-1//top label and image
			} else {
				super.getItemViewType(position)
			}
		}
		return super.getItemViewType(position)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		// Layouts are assigned in order and later ones win: first the menu card, then the top-nav
		// card, then, for non-main-category lists, a submenu layout that replaces either one.
		var v = LayoutInflater.from(parent.context).inflate(R.layout.card_layout_menu, parent, false)
		if (mTopNavItem) {
			v = LayoutInflater.from(parent.context).inflate(R.layout.card_layout_main_nav, parent, false)
		}

		if (!mMainCategory) {
			if (mSelectedTitle == "today") {
				v = if (viewType == -1) {
					LayoutInflater.from(parent.context)
						.inflate(R.layout.card_layout_submenulbl_fullrow, parent, false)
				} else {
					LayoutInflater.from(parent.context)
						.inflate(R.layout.card_layout_submenu_fullrow, parent, false)
				}
			} else {
				v = LayoutInflater.from(parent.context)
					.inflate(R.layout.card_layout_submenu_plain, parent, false)
			}

			//  view animation
			val anim = AnimationUtils.loadAnimation(v.context, R.anim.scale2)
			// The animation is attached only to submenu cards; main-category cards get none.
			v.animation = anim
		}

		// These values go straight into layoutParams, which count in pixels, and they apply
		// whichever layout was chosen above.
		if (mTopNavItem) {
			v.layoutParams.width = 275
			v.layoutParams.height = 401
		} else {
			// Copies the view's minimum width into its minimum height.
			v.minimumHeight = v.minimumWidth
			if (mSelectedTitle == "today") {
				// Under "today", the label row at position 0 is 105 high and every other row 375.
				if (viewType == -1) {
					v.layoutParams.height = 105
				} else {
					v.layoutParams.height = 375
				}
			}
		}
		return ViewHolder(v)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// If mAltTitle is empty, mTitle stays, and top-nav titles over 17 characters get a line
		// break at each space; "Holiday Hours Today" (19 characters) becomes three lines. The
		// literal text "null" also keeps mTitle, and any other alt title replaces it.
		holder.titleTextView.text = mMainMenu[position].mTitle
		if (mMainMenu[position].mAltTitle.isEmpty()) {
			if (mTopNavItem && 17 < mMainMenu[position].mTitle.length) {
				holder.titleTextView.text = mMainMenu[position].mTitle.replace(" ", "\n")
			}
		} else if (mMainMenu[position].mAltTitle != "null") {
			holder.titleTextView.text = mMainMenu[position].mAltTitle
		}

		if (!mMainCategory) {
			if (mSelectedTitle.lowercase(Locale.ROOT) == "today") {
				holder.titleTextView.text = holder.titleTextView.text as String
				// Position 0 is the label row, so its description is not set.
				if (position != 0) {
					holder.itemDesc.text = mMainMenu[position].mDescription
				}
			}
		}
		holder.idTextView.text = mMainMenu[position].mId
		// mSubCategory is turned into text with toString before it is shown.
		holder.itemSubCategory.text = mMainMenu[position].mSubCategory.toString()

		// The lookup key is the title in lowercase with spaces removed, so "Food Trucks" becomes
		// "foodtrucks". A non-empty mIconName other than "null" is normalized the same way and
		// replaces it.
		var imageName = mMainMenu[position].mTitle.lowercase(Locale.ROOT).replace(" ", "", true)
		if (mMainMenu[position].mIconName.isNotEmpty()) {
			val iconName = mMainMenu[position].mIconName.lowercase(Locale.ROOT).replace(" ", "", true)
			if (iconName != "" && iconName.isNotEmpty() && iconName != "null") {
				imageName = iconName
			}
		}

		if (mTopNavItem) {
			// The selected card is dark blue at 0.75 alpha and shown at almost full scale. Every
			// other card is light gray at 0.33 alpha and shrunk to 0.73, and both branches set all
			// three values so a recycled holder never keeps an old state.
			if (mSelectedMainCategoryIndex == position) {
				holder.circleImg.setImageResource(R.color.expmgr_darkblue)
				holder.circleImg.alpha = 0.75f
				holder.itemView.scaleY = 0.9951299f
				holder.itemView.scaleX = 0.9951299f
			} else {
				holder.circleImg.setImageResource(R.drawable.bg_whatthehex_litegray)
				holder.circleImg.alpha = 0.33f
				holder.itemView.scaleY = 0.73f
				holder.itemView.scaleX = 0.73f
			}
		} else {
			// Rows whose mDisplayOrder is "-2" are left as they are. A row with no URL loses its
			// chevron and its click; a row with a URL gets both back, since a recycled holder may
			// have been bound to a row without one.
			if (mSelectedTitle.lowercase(Locale.ROOT) == "today"
				&& mMainMenu[position].mDisplayOrder != "-2"
			) {
				//  set right chevron image
				if (mMainMenu[position].mSiteURL.equals("")) {
					// The card is both disabled and made unclickable, so the holder's onClick is
					// not reached for this row.
					holder.imgRightChevron.visibility = View.GONE
					holder.itemView.isEnabled = false
					holder.itemView.isClickable = false
				} else {

					// Both the image and the visibility are set again, because this holder may
					// have hidden the chevron for an earlier row.
					holder.imgRightChevron.setImageResource(R.drawable.chevron_left)
					holder.imgRightChevron.visibility = View.VISIBLE
					holder.itemView.isEnabled = true
					holder.itemView.isClickable = true
				}
			}
		}

		// The outer catch takes any exception from icon selection and does nothing, so the
		// thumbnail keeps whatever image it already had.
		try {
			// Several keys share one drawable: "olm" and "okinawaliving" both use olm, and
			// "instructions", "bushow-to" and "daikohow-to" share instructions. "covid-19" and
			// "mccsnewsletter" pick their drawable by mTopNavItem.
			when (imageName) {
				"foodtrucks" -> holder.thumImageView.setImageResource(R.drawable.foodtracks)
				"eat" -> holder.thumImageView.setImageResource(R.drawable.eat)
				"olm" -> holder.thumImageView.setImageResource(R.drawable.olm)
				"sik" -> holder.thumImageView.setImageResource(R.drawable.sik)
				"play" -> holder.thumImageView.setImageResource(R.drawable.play)
				"shop" -> holder.thumImageView.setImageResource(R.drawable.shop)
				"body" -> holder.thumImageView.setImageResource(R.drawable.body)
				"taxi" -> holder.thumImageView.setImageResource(R.drawable.taxi)
				"mind" -> holder.thumImageView.setImageResource(R.drawable.mind)
				"mccs" -> holder.thumImageView.setImageResource(R.drawable.mccs)
				"wod" -> holder.thumImageView.setImageResource(R.drawable.wod)
				"smp" -> holder.thumImageView.setImageResource(R.drawable.smp)
				"stay" -> holder.thumImageView.setImageResource(R.drawable.stay)
				"efac" -> holder.thumImageView.setImageResource(R.drawable.efac)
				"daiko" -> holder.thumImageView.setImageResource(R.drawable.daiko)
				"visit" -> holder.thumImageView.setImageResource(R.drawable.visit)
				"tccor" -> holder.thumImageView.setImageResource(R.drawable.tccor)
				"notonedrop" -> holder.thumImageView.setImageResource(R.drawable.notonedrop)
				"holidayhours" -> holder.thumImageView.setImageResource(R.drawable.holidayhours)
				"coronavirus" -> holder.thumImageView.setImageResource(R.drawable.coronavirus)
				"thingstodo" -> holder.thumImageView.setImageResource(R.drawable.thingstodo)
				"pcsinformation" -> holder.thumImageView.setImageResource(R.drawable.box)
				"usookinawa" -> holder.thumImageView.setImageResource(R.drawable.usookinawa)
				"techsupport" -> holder.thumImageView.setImageResource(R.drawable.emailtech)
				"okinawaliving" -> holder.thumImageView.setImageResource(R.drawable.olm)
				"covid-19" -> {
					if (mTopNavItem) {
						holder.thumImageView.setImageResource(R.drawable.covid19)
					} else {
						holder.thumImageView.setImageResource(R.drawable.covid19red)
					}
				}
				"contactus" -> holder.thumImageView.setImageResource(R.drawable.contactus)
				"driverlicensing" -> holder.thumImageView.setImageResource(R.drawable.driverlicense)
				"mccsbowling" -> holder.thumImageView.setImageResource(R.drawable.mccsbowling)
				"holidays" -> holder.thumImageView.setImageResource(R.drawable.homeforholidays)
				"mccsinstagram" -> holder.thumImageView.setImageResource(R.drawable.mccsinstagram)
				"self-assessment" -> holder.thumImageView.setImageResource(R.drawable.selfassessment)
				"commandinformation" -> holder.thumImageView.setImageResource(R.drawable.iiimef)
				"commandnumbers" -> holder.thumImageView.setImageResource(R.drawable.phonenumbers)
				"tours+" -> holder.thumImageView.setImageResource(R.drawable.toursplus)
				"spirit" -> holder.thumImageView.setImageResource(R.drawable.spirit)
				"social" -> holder.thumImageView.setImageResource(R.drawable.social)
				"semperconnected" -> holder.thumImageView.setImageResource(R.drawable.semperconnected)
				"onbase" -> holder.thumImageView.setImageResource(R.drawable.onbase)
				"kadena" -> holder.thumImageView.setImageResource(R.drawable.kadena)
				"bushow-to" -> holder.thumImageView.setImageResource(R.drawable.instructions)
				"events" -> holder.thumImageView.setImageResource(R.drawable.events)
				"worshipservice" -> holder.thumImageView.setImageResource(R.drawable.worshipservice)
				"yenratecalculator" -> holder.thumImageView.setImageResource(R.drawable.yenratecalculator)
				"offbase" -> holder.thumImageView.setImageResource(R.drawable.offbase)
				"emergencyfamilyassistancecenter" -> holder.thumImageView.setImageResource(R.drawable.emergencyfamilyassistancecenter)
				"daikohow-to" -> holder.thumImageView.setImageResource(R.drawable.instructions)
				"scamalert" -> holder.thumImageView.setImageResource(R.drawable.sacamalert)
				"totalfitness" -> holder.thumImageView.setImageResource(R.drawable.totalfitness)
				"mccsnewsletter" -> {
					if (mTopNavItem) {
						holder.thumImageView.setImageResource(R.drawable.mccsnewsletter)
					} else {
						holder.thumImageView.setImageResource(R.drawable.email)
					}
				}
				"feedback" -> holder.thumImageView.setImageResource(R.drawable.email)
				"drivereducation" -> holder.thumImageView.setImageResource(R.drawable.drivereducation)
				"transportation" -> holder.thumImageView.setImageResource(R.drawable.trasnportations)
				"libertytools" -> holder.thumImageView.setImageResource(R.drawable.libertytool)
				"seaconditions" -> holder.thumImageView.setImageResource(R.drawable.seacondition)
				"usmceagleeyes" -> holder.thumImageView.setImageResource(R.drawable.usmceagleeyes)
				"sponsorshiptraininginformation" -> holder.thumImageView.setImageResource(R.drawable.box)
				"services" -> holder.thumImageView.setImageResource(R.drawable.services)
				"northbus" -> holder.thumImageView.setImageResource(R.drawable.busnorth)
				"southbus" -> holder.thumImageView.setImageResource(R.drawable.bussouth)
				"emergencynumbers" -> holder.thumImageView.setImageResource(R.drawable.emergency)
				"messhallmenu" -> holder.thumImageView.setImageResource(R.drawable.messhallmenu)
				"offlimits" -> holder.thumImageView.setImageResource(R.drawable.offlimits)
				"discovermccs" -> holder.thumImageView.setImageResource(R.drawable.discovermccs)
				"watersafety" -> holder.thumImageView.setImageResource(R.drawable.watersafety)
				"flagconditions" -> holder.thumImageView.setImageResource(R.drawable.flagconditions)
				"knowyourlimit" -> holder.thumImageView.setImageResource(R.drawable.knowyourlimit)
				"helpfullinksandinfo" -> holder.thumImageView.setImageResource(R.drawable.event)
				"kadenaabpassengerterminal" -> holder.thumImageView.setImageResource(R.drawable.kadenaabpassengerterminal)
				"homeforholidays" -> holder.thumImageView.setImageResource(R.drawable.homeforholidays)
				"u.s.marinecorpsbirthday" -> holder.thumImageView.setImageResource(R.drawable.ega)
				"instructions" -> holder.thumImageView.setImageResource(R.drawable.instructions)
				"workoutoftheday" -> holder.thumImageView.setImageResource(R.drawable.wod)
				"installationmaps" -> holder.thumImageView.setImageResource(R.drawable.installationmaps)
				"disclaimer" -> holder.thumImageView.setImageResource(R.drawable.disclaimer)
				"libertyguide" -> holder.thumImageView.setImageResource(R.drawable.libertyguide)
				"okinawaguide" -> holder.thumImageView.setImageResource(R.drawable.okinawaguide)
				"libertypolicies" -> holder.thumImageView.setImageResource(R.drawable.libertypolicies)
				"mccsfacebook" -> holder.thumImageView.setImageResource(R.drawable.mccsfacebook)
				"navymwr" -> holder.thumImageView.setImageResource(R.drawable.navymwr)
				"exchange" -> holder.thumImageView.setImageResource(R.drawable.event)
				"greenline" -> holder.thumImageView.setImageResource(R.drawable.greenline)
				else -> {
					// no bundled icon: load it from the remote icon set
					try {
						// The URL is made from the normalized image name plus a query value from
						// QueryUtils.getDateTimeStr(). Picasso shows bg_whatthehex while the image
						// loads and mccs if the load fails.
						val imageTitle = "https://mccs-okinawa-liberty.web.app/icons/$imageName.png?v=${QueryUtils.getDateTimeStr()}"
						Picasso.get()
							.load(imageTitle)
							.centerCrop()
							.placeholder(R.drawable.bg_whatthehex)
							.error(R.drawable.mccs)
							.into(holder.thumImageView)
					} catch (pice: Exception) {
						// Only exceptions thrown while building or starting the request land here;
						// load failures reported later by Picasso show the error drawable instead.
						holder.thumImageView.setImageResource(R.drawable.ega)
					}
				}
			}
		} catch (e: Exception) {
		}
	}

	override fun getItemCount(): Int {
		// The "today" label row is the first entry of mMainMenu itself, so the count is just the
		// list size with no extra header row.
		return mMainMenu.size
	}

}
