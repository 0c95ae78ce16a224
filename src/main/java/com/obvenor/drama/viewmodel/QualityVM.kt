package com.obvenor.drama.viewmodel

import com.obvenor.drama.base.BaseViewModel

/** View model of the quality settings page; the page keeps no state of its own here. */
class QualityVM : BaseViewModel()
