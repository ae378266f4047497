package com.jalmeria.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 文件配置: file.path.path is the folder, ending with a separator, that stored attachments go to
 */
@Data
@Component
@ConfigurationProperties(prefix = "file")
public class FileProperties {

    private Folder path = new Folder();

    @Data
    public static class Folder {
        private String path;
    }
}
