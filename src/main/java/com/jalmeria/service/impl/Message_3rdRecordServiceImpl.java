/*
 * Handles third-party message records. New records are saved with the NO send status, and failed
 * ones can be resent through SendMessageService.sendImmediately using the record's message info id
 * and its own id. Paging uses a custom mapper query filtered by Message_3rdRecordReq. Deletes are
 * soft deletes stamped with the current login user's name.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.LoginUserInfo;
import com.jalmeria.dto.Message_3rdRecordReq;
import com.jalmeria.entity.Message_3rdRecord;
import com.jalmeria.eunms.SendStatus;
import com.jalmeria.inteface.LoginUserInfoAPI;
import com.jalmeria.mapper.Message_3rdRecordMapper;
import com.jalmeria.service.IMessage_3rdRecordService;
import com.jalmeria.service.SendMessageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class Message_3rdRecordServiceImpl  extends ServiceImpl<Message_3rdRecordMapper, Message_3rdRecord>  implements IMessage_3rdRecordService {
    @Autowired
    private SendMessageService sendMessageService;
    @Resource
    private Message_3rdRecordMapper mapper;
    @Autowired
    private LoginUserInfoAPI loginUserInfoAPI;

        @Override
        @Transactional(rollbackFor = Exception.class)
        public void saveExt(Message_3rdRecord message3rdRecord){
        // The caller's mesSendStatus is overwritten, so every record saved here starts as NO.
        message3rdRecord.setMesSendStatus(SendStatus.NO.getStatus());
        save(message3rdRecord);
        }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void retry(String id) {
        Message_3rdRecord message3rdRecord = getById( id );
        // Only a record that exists and whose status equals FAIL is resent. Any other status, or
        // an unknown id, makes retry do nothing. Putting the constant first in equals also copes
        // with a null status.
        if(message3rdRecord!=null&&SendStatus.FAIL.getStatus().equals( message3rdRecord.getMesSendStatus() )){
            // This runs inside retry's transaction, so an exception thrown from sendImmediately
            // rolls back database writes made within it.
            sendMessageService.sendImmediately( message3rdRecord.getMessageInfoId(),message3rdRecord.getId() );
        }
    }

    @Override
    public IPage<Message_3rdRecord> pageExt(Page<Message_3rdRecord> page, Message_3rdRecordReq recordReq) {
        return mapper.pageExt(page,recordReq);
    }

    @Override
    public void removeByIdExt(String id) {
        // Only the id and the delete fields are set, so updateById touches just those columns and
        // the row remains. A logged-in user is required, because the username is read
        // unconditionally.
        Message_3rdRecord rdRecord=new Message_3rdRecord(  );
        LoginUserInfo userInfo = loginUserInfoAPI.getLoginUserInfo();
        rdRecord.setId( id );
        rdRecord.setDeleteFlag( true );
        rdRecord.setDeleteTime( new Date(  ) );
        rdRecord.setDeleteBy( userInfo.getUsername() );
        updateById( rdRecord );
    }

    @Override
    public void removeByIdsExt(List<String> ids) {
        // A null or empty list does nothing. Otherwise one login user is shared across the batch,
        // each entity gets its own new Date, and all go out in one updateBatchById.
        if(CollUtil.isNotEmpty( ids )){
            List<Message_3rdRecord> records=new ArrayList<>(  );
        LoginUserInfo userInfo = loginUserInfoAPI.getLoginUserInfo();
        ids.forEach( i->{
            Message_3rdRecord rdRecord=new Message_3rdRecord(  );
            rdRecord.setId( i );
            rdRecord.setDeleteFlag( true );
            rdRecord.setDeleteTime( new Date(  ) );
            rdRecord.setDeleteBy( userInfo.getUsername() );
            records.add( rdRecord );
        } );
            updateBatchById( records );
    }
    }
}
