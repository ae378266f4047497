-- The tables of the logs, messaging, monitor and system config, created at start when missing.

CREATE TABLE IF NOT EXISTS error_log (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    ip VARCHAR(64),
    realname VARCHAR(64),
    request_param VARCHAR(2048),
    error_stack_info VARCHAR(2048),
    error_message VARCHAR(2048),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS operate_log (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    ip VARCHAR(64),
    realname VARCHAR(64),
    operate_type INT,
    log_status INT,
    request_param VARCHAR(2048),
    response_param VARCHAR(2048),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS warning_log (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    ip VARCHAR(64),
    realname VARCHAR(64),
    warning_type VARCHAR(64),
    warning_level VARCHAR(64),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_template (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    template_code VARCHAR(128),
    template_title VARCHAR(512),
    template_content TEXT,
    app_id VARCHAR(64),
    delete_flag TINYINT(1) NOT NULL DEFAULT 0,
    delete_time DATETIME,
    delete_by VARCHAR(64),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_template_button (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    template_id VARCHAR(32),
    button_name VARCHAR(128),
    button_code VARCHAR(128),
    button_desc VARCHAR(512),
    button_route VARCHAR(512),
    button_style VARCHAR(128),
    route_method VARCHAR(8),
    button_order INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_template_button_para (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    button_id VARCHAR(32)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_info_template (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    channel_type VARCHAR(16),
    send_type VARCHAR(16),
    template_code VARCHAR(128),
    mes_title VARCHAR(512),
    mes_content TEXT,
    app_id VARCHAR(64),
    tenant_id VARCHAR(64),
    depart_id VARCHAR(64),
    user_id VARCHAR(64),
    tenant_user_id VARCHAR(64),
    receivers TEXT,
    message_para TEXT,
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_info_button (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    info_template_id VARCHAR(32),
    button_name VARCHAR(128),
    button_code VARCHAR(128),
    button_route VARCHAR(512),
    button_style VARCHAR(128),
    route_method VARCHAR(8),
    button_order INT,
    button_para TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_info_email (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    info_template_id VARCHAR(32),
    mes_copy_users TEXT,
    mes_dark_users TEXT,
    attachment TEXT,
    send_user_account VARCHAR(128),
    send_user_nick_name VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_send_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    message_info_id VARCHAR(32),
    template_code VARCHAR(128),
    app_id VARCHAR(64),
    tenant_id VARCHAR(64),
    depart_id VARCHAR(64),
    tenant_user_id VARCHAR(64),
    user_id VARCHAR(64),
    mes_title VARCHAR(512),
    mes_content TEXT,
    is_read TINYINT(1),
    send_status VARCHAR(8),
    delete_flag TINYINT(1) NOT NULL DEFAULT 0,
    delete_time DATETIME,
    delete_by VARCHAR(64),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_3rd_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    message_info_id VARCHAR(32),
    template_code VARCHAR(128),
    channel_type VARCHAR(16),
    mes_receiver3rds TEXT,
    mes_title VARCHAR(512),
    mes_content TEXT,
    mes_send_status VARCHAR(8),
    mes_send_time DATETIME,
    mes_send_result TEXT,
    delete_flag TINYINT(1) NOT NULL DEFAULT 0,
    delete_time DATETIME,
    delete_by VARCHAR(64),
    create_time DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS message_short_mapping (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    meg_code VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_config (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    name VARCHAR(128),
    type VARCHAR(128),
    value VARCHAR(1024)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS monitor_blacklist (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    type VARCHAR(16),
    ip_start VARCHAR(64),
    ip_end VARCHAR(64),
    ip_start_format VARCHAR(64),
    ip_end_format VARCHAR(64),
    create_by VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS monitor_config (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    name VARCHAR(128),
    module_name VARCHAR(256),
    system_name VARCHAR(128),
    path VARCHAR(512),
    method VARCHAR(16),
    perms VARCHAR(256),
    monitor_flag TINYINT(1),
    usable_flag TINYINT(1),
    sensitive_flag TINYINT(1) NOT NULL DEFAULT 0,
    delete_flag TINYINT(1) NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sensitive_operate (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_password_his (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    user_id VARCHAR(64),
    password VARCHAR(256),
    create_time DATETIME(3)
) DEFAULT CHARSET = utf8mb4;

-- Settings that the code reads without a null check, and the SMS switch that updateList can turn on.
INSERT IGNORE INTO sys_config (id, name, type, value) VALUES
    ('1', 'IP限制开关', 'ip_limit_switch', 'false'),
    ('2', 'IP限制类型', 'ip_type', 'black'),
    ('3', '短信开关', 'send_message', 'false');
