/*
 * Manages send records. New records are stored as unread and not yet sent, and paging runs a
 * custom mapper query that yields SendMailInfoDto rows. Deletion is a soft delete that stamps the
 * flag, the time and the current login user's name through partial updates. Both delete paths read
 * the user from LoginUserInfoAPI, so they need a logged-in context.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.LoginUserInfo;
import com.jalmeria.dto.MessageSendRecordReq;
import com.jalmeria.dto.SendMailInfoDto;
import com.jalmeria.entity.MessageSendRecord;
import com.jalmeria.eunms.SendStatus;
import com.jalmeria.inteface.LoginUserInfoAPI;
import com.jalmeria.mapper.MessageSendRecordMapper;
import com.jalmeria.service.IMessageSendRecordService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MessageSendRecordServiceImpl extends ServiceImpl<MessageSendRecordMapper, MessageSendRecord>  implements IMessageSendRecordService {
    @Resource
    private MessageSendRecordMapper mapper;
    @Autowired
    private LoginUserInfoAPI loginUserInfoAPI;
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveExt(MessageSendRecord messageSendRecord){
        // Any isRead or sendStatus the caller set is overwritten, so every record saved here
        // starts unread with the NO status. rollbackFor = Exception.class makes checked exceptions
        // roll back the insert as well.
        messageSendRecord.setIsRead( false);
        messageSendRecord.setSendStatus(SendStatus.NO.getStatus() );
        save( messageSendRecord );
    }

    @Override
    public IPage<SendMailInfoDto> pageMyList(MessageSendRecordReq recordRes, Page<SendMailInfoDto> page) {
        return mapper.pageMyList( recordRes,page );
    }

    @Override
    public void removeByIdExt(String id) {
        // Builds a sparse entity that carries only the id and the delete fields. Under
        // MyBatis-Plus's default non-null update strategy, updateById then writes just those
        // columns and the row stays in the table.
        MessageSendRecord messageSendRecord=new MessageSendRecord(  );
        LoginUserInfo userInfo = loginUserInfoAPI.getLoginUserInfo();
        messageSendRecord.setId( id );
        messageSendRecord.setDeleteFlag( true );
        messageSendRecord.setDeleteTime( new Date(  ) );
        messageSendRecord.setDeleteBy( userInfo.getUsername() );
        updateById( messageSendRecord );

    }

    @Override
    public void removeByIdsExt(List<String> ids) {
        // A null or empty id list does nothing. Otherwise the login user is read once for the
        // whole batch, each record gets its own new Date, and all records go out in one
        // updateBatchById.
        if(CollUtil.isNotEmpty( ids )){
            List<MessageSendRecord> records=new ArrayList<>(  );
        LoginUserInfo userInfo = loginUserInfoAPI.getLoginUserInfo();
        ids.forEach( i->{
            MessageSendRecord messageSendRecord=new MessageSendRecord(  );
            messageSendRecord.setId( i );
            messageSendRecord.setDeleteFlag( true );
            messageSendRecord.setDeleteTime( new Date(  ) );
            messageSendRecord.setDeleteBy( userInfo.getUsername() );
            records.add( messageSendRecord );
        } );
            updateBatchById( records );
    }
    }
}
