package cc.elrotia.app.ui.homeMusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds whether the converting state should be shown and whether the user cancelled it.
 */
class ConvertingViewModel: ViewModel() {

    private val _showConverting = MutableLiveData<Boolean>()
    val showConverting: LiveData<Boolean> = _showConverting

    /**
     * Plain copy of the latest value, readable synchronously without observing the LiveData.
     */
    private var isConverting: Boolean = false

    /**
     * Activate by the user for cancel downloading item
     */
    private val _cancelByUser = MutableLiveData<Boolean>()
    val cancelByUser:LiveData<Boolean> get() = _cancelByUser

    /**
     * Keeps isConverting and showConverting in step; both must change together.
     */
    fun setShowConverting(show:Boolean){
        isConverting = show
        _showConverting.value = show
    }

    fun isConverting():Boolean{
        return isConverting
    }

    fun cancelConverting(){
        // cancelByUser is only ever set to true in this class, so it stays true after the first
        // cancel.
        _cancelByUser.value = true
        _showConverting.value = false
        isConverting = false
    }

}
