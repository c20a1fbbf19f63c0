/*
 * Shows NovelLocalListFragment as the whole content of the activity.
 */
package io.github.peldeto.futon.novel.ui.local

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.add
import androidx.fragment.app.commit

/** Hosts the local novels list. */
class NovelLocalListActivity : AppCompatActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Only on a fresh start. After recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			supportFragmentManager.commit { add<NovelLocalListFragment>(android.R.id.content) }
		}
	}
}
