package com.pribenia.sdk.domain.usecases.login

import com.pribenia.sdk.data.model.api.response.AuthBindInfo
import com.pribenia.sdk.data.repositories.AccountRepositoryImp
import com.pribenia.sdk.domain.repositories.AccountRepository
import com.pribenia.sdk.exception.MegaException

class UpdateAuthBindInfoUseCase {
    private val rep: AccountRepository by lazy {
        AccountRepositoryImp()
    }
    
    /**
     * Replaces the whole authBindInfo list and keeps the other fields. With no stored login
     * result, this throws MegaException(1007) and saves nothing.
     */
    fun execute(authBindInfo: List<AuthBindInfo>) {
        // Lấy thông tin đăng nhập hiện tại
        val currentLoginResult = rep.getLoginResult() 
            ?: throw MegaException(MegaException.NOT_LOGIN) // Không tìm thấy thông tin đăng nhập
            
        // Cập nhật authBindInfo và lưu lại
        val updatedLoginResult = currentLoginResult.copy(
            authBindInfo = authBindInfo
        )
        
        // Lưu thông tin đăng nhập mới
        rep.saveLoginResult(updatedLoginResult)
    }
}
