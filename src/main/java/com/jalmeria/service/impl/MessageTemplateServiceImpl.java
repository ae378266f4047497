/*
 * Maintains message templates together with their buttons and each button's parameters, a
 * three-level tree stored in separate tables. Writes save the template first, then save the
 * buttons under the template's generated id and the parameters under each button's generated id.
 * Edit and delete clear the old parameters before the buttons, because the button rows are needed
 * to find them. Reads rebuild the same tree into a MessageTemplateDto.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.common.vo.LoginUserInfo;
import com.jalmeria.dto.MessageTemplateButtonDto;
import com.jalmeria.dto.MessageTemplateDto;
import com.jalmeria.entity.MessageTemplate;
import com.jalmeria.entity.MessageTemplateButton;
import com.jalmeria.entity.MessageTemplateButtonPara;
import com.jalmeria.inteface.LoginUserInfoAPI;
import com.jalmeria.mapper.MessageTemplateMapper;
import com.jalmeria.service.MessageTemplateButtonParaService;
import com.jalmeria.service.MessageTemplateButtonService;
import com.jalmeria.service.MessageTemplateService;
import com.jalmeria.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MessageTemplateServiceImpl extends ServiceImpl<MessageTemplateMapper, MessageTemplate> implements MessageTemplateService {

    @Autowired
    private MessageTemplateButtonService messageTemplateButtonService;
    @Autowired
    private MessageTemplateButtonParaService paraService;
    @Autowired
    private LoginUserInfoAPI loginUserInfoAPI;
    @Resource
    private MessageTemplateMapper mapper;
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addExt(MessageTemplateDto messageTemplateDto) {
        // Copies matching properties from the DTO, then clears the id so the insert always creates
        // a new row instead of reusing an id sent by the caller.
        MessageTemplate messageTemplate = new MessageTemplate();
        BeanUtils.copyProperties(messageTemplateDto,messageTemplate);
        messageTemplate.setId(null);
        save(messageTemplate);
        List<MessageTemplateButtonDto> buttons = messageTemplateDto.getButtons();
        addButtonAndPara( messageTemplate, buttons );
    }

    /**
     * Inserts each button under the template, then its parameters under that button. This relies
     * on save writing the generated id back into the entity, so the template must already be
     * saved. Null or empty button and parameter lists are skipped.
     */
    private void addButtonAndPara( MessageTemplate messageTemplate, List<MessageTemplateButtonDto> buttons ) {
        if(CollUtil.isNotEmpty(buttons)){
            buttons.forEach(b->{
                MessageTemplateButton button = new MessageTemplateButton();
                BeanUtils.copyProperties(b,button);
                button.setId(null);
                button.setTemplateId(messageTemplate.getId());
                messageTemplateButtonService.save(button);
                List<MessageTemplateButtonPara> paras = b.getButtonParas();
                if(CollUtil.isNotEmpty(paras)){
                    paras.forEach(p->{
                        // The parameter objects are entities taken straight from the DTO and are
                        // changed in place: the id is cleared to force an insert, and buttonId
                        // points at the button just saved.
                        p.setId(null);
                        p.setButtonId(button.getId());
                        paraService.save(p);
                    });
                }
            });
        }
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public void editExt(MessageTemplateDto messageTemplateDto) {
        MessageTemplate messageTemplate = new MessageTemplate();
        BeanUtils.copyProperties(messageTemplateDto,messageTemplate);
        // Unlike addExt, the DTO's id is kept so that updateById targets the existing row.
        updateById(messageTemplate);

        // Edit replaces the children wholesale: old parameters go first, then the buttons, and the
        // DTO's buttons are inserted fresh with new ids. Example: a template with button A (two
        // parameters) edited to hold only button C ends with just C and C's parameters.
        List<MessageTemplateButton> templateButtons = messageTemplateButtonService.listByTemplateId(messageTemplate.getId());
        if(CollUtil.isNotEmpty(templateButtons)){
            templateButtons.forEach(b->{
                paraService.removeByButtonId(b.getId());
            });
            messageTemplateButtonService.removeByTemplateId(messageTemplate.getId());
        }
        List<MessageTemplateButtonDto> buttons = messageTemplateDto.getButtons();
        addButtonAndPara( messageTemplate, buttons );
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeExt(String id) {
        // The template is only soft-deleted with a sparse entity, while its buttons and parameters
        // below are physically deleted.
        MessageTemplate messageTemplate=new MessageTemplate(  );
        LoginUserInfo userInfo = loginUserInfoAPI.getLoginUserInfo();
        messageTemplate.setId( id );
        messageTemplate.setDeleteFlag( true );
        messageTemplate.setDeleteTime( new Date(  ) );
        messageTemplate.setDeleteBy( userInfo.getUsername() );
        updateById( messageTemplate );


        List<MessageTemplateButton> templateButtons = messageTemplateButtonService.listByTemplateId(id);
        if(CollUtil.isNotEmpty(templateButtons)){
            templateButtons.forEach(b->{
                paraService.removeByButtonId(b.getId());
            });
            messageTemplateButtonService.removeByTemplateId(id);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void removeBatchExt(List<String> ids) {
        if(CollUtil.isNotEmpty(ids)){
            ids.forEach(i->{
                // Each id runs the full removeExt inside this method's transaction, so one failing
                // id rolls back the whole batch.
                removeExt(i);
            });
        }
    }

    @Override
    public MessageTemplateDto getByIdExt(String id) {
        MessageTemplateDto messageTemplateDto = new MessageTemplateDto();
        // A missing id does not return null; getMessageTemplateDto hands back the empty DTO
        // created above.
        MessageTemplate messageTemplate = getById(id);
        return getMessageTemplateDto(messageTemplateDto, messageTemplate);
    }

    @Override
    public MessageTemplateDto getByCodeExt(String code) {
        LambdaQueryWrapper<MessageTemplate> queryWrapper=new LambdaQueryWrapper<>(  );
        queryWrapper.eq( MessageTemplate::getTemplateCode,code );
        // Unlike getEntityByCodeExt, the code is not checked for blank here. No match returns
        // null, and if codes are duplicated the first row returned is used.
        List<MessageTemplate> messageTemplates=    list( queryWrapper );
        if(CollUtil.isNotEmpty( messageTemplates )){
            MessageTemplateDto messageTemplateDto = new MessageTemplateDto();
            MessageTemplate messageTemplate = messageTemplates.get( 0 );
            return getMessageTemplateDto( messageTemplateDto, messageTemplate );
        }
        return null;
    }

    @Override
    public MessageTemplate getEntityByCodeExt(String code) {
        // Returns the bare entity without buttons, and null for a blank code or no match.
        if(MyStringUtils.isNotBlank(code)){
            LambdaQueryWrapper<MessageTemplate> queryWrapper=new LambdaQueryWrapper<>(  );
            queryWrapper.eq( MessageTemplate::getTemplateCode,code );
            List<MessageTemplate> messageTemplates=    list( queryWrapper );
            if(CollUtil.isNotEmpty( messageTemplates )){
                return messageTemplates.get( 0 );
            }

        }
        return null;
    }

    @Override
    public IPage<MessageTemplate> pageExt(Page<MessageTemplate> page, MessageTemplate messageTemplate) {
        return mapper.pageExt(page,messageTemplate);
    }

    /**
     * Fills the given DTO from the template and attaches button DTOs, each carrying its parameter
     * list. When the template has no buttons, setButtons is never called.
     */
    private MessageTemplateDto getMessageTemplateDto( MessageTemplateDto messageTemplateDto, MessageTemplate messageTemplate ) {
        if(messageTemplate!=null){
            BeanUtils.copyProperties(messageTemplate, messageTemplateDto);
            List<MessageTemplateButton> templateButtons = messageTemplateButtonService.listByTemplateId( messageTemplate.getId() );
            if(CollUtil.isNotEmpty( templateButtons )){
                List<MessageTemplateButtonDto> buttonDtos = new ArrayList<>();
                templateButtons.forEach( b->{
                    MessageTemplateButtonDto buttonDto = new MessageTemplateButtonDto();
                    BeanUtils.copyProperties(b, buttonDto);
                    buttonDto.setButtonParas(paraService.listByButtonId( b.getId() ));
                        buttonDtos.add( buttonDto );
                } );
                messageTemplateDto.setButtons( buttonDtos );

            }
        }
        return messageTemplateDto;
    }
}
