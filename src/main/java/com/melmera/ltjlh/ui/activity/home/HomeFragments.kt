package com.melmera.ltjlh.ui.activity.home

import androidx.fragment.app.Fragment

/** The home screen's four pages. */
class Home1Fragment : Fragment() {
    companion object {
        fun newInstance() = Home1Fragment()
    }
}

class Home2Fragment : Fragment() {
    companion object {
        fun newInstance() = Home2Fragment()
    }
}

class Home3Fragment : Fragment() {
    companion object {
        fun newInstance() = Home3Fragment()
    }
}

class Home4Fragment : Fragment() {
    companion object {
        fun newInstance() = Home4Fragment()
    }
}
